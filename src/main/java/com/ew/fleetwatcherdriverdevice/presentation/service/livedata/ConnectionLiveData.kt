package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.common.ConnectionState
import com.ew.fleetwatcherdriverdevice.common.getCurrentConnectionState

import timber.log.Timber

/**
 * Emits true while a network with internet capability is available and false once it is lost,
 * and listens for network callbacks only while the LiveData has active observers.
 */
class ConnectionLiveData(val context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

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
        postValue(context.getCurrentConnectionState() == ConnectionState.Available)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        Timber.d("ConnectionLiveData onInactive()")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
