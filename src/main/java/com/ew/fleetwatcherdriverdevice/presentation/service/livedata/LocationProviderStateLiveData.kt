/*
 * Publishes to its observers whether location is enabled, as reported by Utils.isLocationEnabled.
 * While an observer is active, it posts the current state and listens for location-provider change
 * broadcasts, posting the state again on each one. When no observer is active, the receiver is
 * unregistered, so registration stays paired with onActive and onInactive.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.common.Utils

import timber.log.Timber

class LocationProviderStateLiveData(val context: Context) : LiveData<Boolean>() {

    override fun onActive() {
        super.onActive()
        Timber.d("LocationProviderStateLiveData onActive()")
        // Posts once up front so a new observer gets a value even if no broadcast arrives.
        checkAndPostState()
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        filter.addAction(Intent.ACTION_PROVIDER_CHANGED)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(locationProvidersStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(locationProvidersStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onInactive() {
        super.onInactive()
        Timber.d("LocationProviderStateLiveData onInactive()")
        context.unregisterReceiver(locationProvidersStateReceiver)
    }

    fun checkAndPostState() {
        postValue(Utils.isLocationEnabled(context))
    }

    private val locationProvidersStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkAndPostState()
        }
    }
}
