/*
 * Holds the injected Api, Retrofit and Repository instances and a LiveData carrying a Base64Result
 * resource for the PDF viewer screen. The init block fills the injected fields through the
 * app-wide component, so they are usable as soon as construction ends.
 */
package com.ew.fleetwatcherdriverdevice.presentation.pdfviewer

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Base64Result
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import javax.inject.Inject
import retrofit2.Retrofit

class PdfViewerViewModel(val context: Application) : BaseViewModel(context) {
    @Inject
    lateinit var api: Api

    @Inject
    lateinit var retrofit: Retrofit

    @Inject
    lateinit var driversRepository: Repository

    var result: MutableLiveData<Resource<Base64Result>> = MutableLiveData()

    init {
        initializeDagger()
    }
    private fun initializeDagger() {
        // App.appComponent must already exist when an instance is created, or the lateinit fields
        // stay unset.
        App.appComponent.inject(this)
    }

}
