/*
 * Supplies the application-wide Android objects from the one App instance passed to the
 * constructor: the Context, the ConnectivityManager and six live-data sources for location,
 * connection, provider state, user profile, monitoring status and sensors. Each provider is
 * @Singleton, so within a MainComponent it runs once and every consumer shares the same object.
 * NetworkModule and RoomModule depend on these bindings: the connectivity check uses the
 * ConnectivityManager, the repository uses the live data, and the Room store uses the Context.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di

import android.content.Context
import android.net.ConnectivityManager

import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

//This module satisfies the dependencies of the context
@Module
class AppModule(private val myApplication: App) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        // The Context is bound to the application rather than to a screen, so no singleton built
        // from it is tied to an activity's lifecycle.
        return myApplication
    }

    @Provides
    @Singleton
    fun provideConnectivityManager(): ConnectivityManager {
        return myApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    @Singleton
    fun provideCombinedLocationListener(): CombinedLocationLiveData {
        return CombinedLocationLiveData(myApplication)
    }

    @Provides
    @Singleton
    fun provideConnectionLiveData(): ConnectionLiveData {
        return ConnectionLiveData(myApplication)
    }

    @Provides
    @Singleton
    fun provideLocationProviderStateLiveData(): LocationProviderStateLiveData {
        return LocationProviderStateLiveData(myApplication)
    }

    @Provides
    @Singleton
    fun provideUserProfileLiveData(): UserProfileLiveData {
        return UserProfileLiveData(myApplication)
    }

    @Provides
    @Singleton
    fun provideMonitoringStartedLiveData(): IsMonitoringStartedLiveData {
        return IsMonitoringStartedLiveData(myApplication)
    }

    @Provides
    @Singleton
    fun provideCombinedSensorLiveData(): CombinedSensorLiveData {
        return CombinedSensorLiveData(myApplication)
    }
}
