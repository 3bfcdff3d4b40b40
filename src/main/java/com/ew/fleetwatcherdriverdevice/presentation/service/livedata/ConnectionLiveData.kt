package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.common.Utils

import timber.log.Timber

/**
 * Emits whether the device is connected, as Utils.isConnected reports it, and follows the default
 * network only while the LiveData has active observers.
 */
class ConnectionLiveData(val context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // onLost comes only when no other network takes over as the default.
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(true)
        }

        override fun onLost(network: Network) {
            postValue(false)
        }
    }

    override fun onActive() {
        super.onActive()
        Timber.d("ConnectionLiveData onActive()")
        // Posts the current state first, so a new observer gets a value without waiting for a
        // change.
        postValue(Utils.isConnected(connectivityManager))
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        Timber.d("ConnectionLiveData onInactive()")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
