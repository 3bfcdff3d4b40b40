/*
 * Builds one singleton-scoped object graph from AppModule, RoomModule and NetworkModule and hands
 * it out in two ways. The inject overloads fill the injectable members of ViewModel instances that
 * already exist. The two provision methods return shared objects to any caller holding the
 * component. AppModule has no no-argument constructor, so the component can only be built once an
 * App-backed AppModule instance is supplied.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di

import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel
import com.ew.fleetwatcherdriverdevice.presentation.customers.CustomersViewModel
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.DiagnosticsViewModel
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.ProfileViewModel
import com.ew.fleetwatcherdriverdevice.presentation.htmlViewer.HtmlViewerViewModel
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel
import com.ew.fleetwatcherdriverdevice.presentation.manualload.ManualViewModel
import com.ew.fleetwatcherdriverdevice.presentation.notifications.NotificationViewModel
import com.ew.fleetwatcherdriverdevice.presentation.pdfviewer.PdfViewerViewModel
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoViewModel
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringViewModel
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData

import dagger.Component

import javax.inject.Singleton

//This component connects the three modules so that the repository is able to be injected in the viewModels.
@Singleton
@Component(modules = [AppModule::class, RoomModule::class, NetworkModule::class])
interface MainComponent {
    /**
     * Each overload names a concrete ViewModel type because Dagger injects only the members
     * declared on the parameter's static type.
     */
    fun inject(obj: TruckViewModel)
    fun inject(obj: CustomersViewModel)
    fun inject(obj: DiagnosticsViewModel)
    fun inject(obj: ProfileViewModel)
    fun inject(obj: HtmlViewerViewModel)
    fun inject(obj: LoginViewModel)
    fun inject(obj: ManualViewModel)
    fun inject(obj: NotificationViewModel)
    fun inject(obj: PdfViewerViewModel)
    fun inject(obj: ReadyToGoViewModel)
    fun inject(obj: MonitoringViewModel)

    fun roomDriverDataSource(): RoomDriverDataSource
    fun provideConnectionLiveData(): ConnectionLiveData
}
