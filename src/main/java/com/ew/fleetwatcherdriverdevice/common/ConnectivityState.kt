/*
 * Reports whether any network with internet capability is present, both as a one-off read and as a
 * stream. currentConnectivityState seeds a Compose State with an immediate read, then overwrites
 * it with each value from observeConnectivity. That flow registers a system network callback,
 * emits the current state, and unregisters when its collector is cancelled.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Uses the current activity to find the connectivity manager through local context.
 * After, connectivity changes are observed, so if statuses change
 * then the return value is updated
 */
@Composable
fun currentConnectivityState(): State<ConnectionState> {
    val context = LocalContext.current
    // Read synchronously so the first composition shows a real value instead of waiting for the
    // flow's first emission.
    val connectionState = context.getCurrentConnectionState()
    //produce a reading of the connection state
    return produceState(initialValue = connectionState) {
        // produceState runs this collection in a coroutine tied to the composition, and leaving
        // composition cancels it, which reaches awaitClose below.
        context.observeConnectivity().collect { connectionReading ->
            value = connectionReading
        }
    }
}
fun Context.getCurrentConnectionState(): ConnectionState {
    val systemService = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return systemService.getCurrentConnectivityState()

}
fun Context.observeConnectivity(): Flow<ConnectionState> {
    return callbackFlow {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                trySend(ConnectionState.Available)
            }
            override fun onLost(network: Network) {
                super.onLost(network)
                // onLost fires once per network, so losing one network while another with internet
                // stays up still reports Available; the lost network is skipped by name.
                val stillConnected = connectivityManager.allNetworks.any { other ->
                    other != network && connectivityManager.getNetworkCapabilities(other)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                }
                trySend(if (stillConnected) ConnectionState.Available else ConnectionState.Unavailable)
            }
        }
        val networkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(networkRequest, callback)

        // Read after registering, so a change during registration is still delivered by the
        // callback. With no internet network, onAvailable never fires, so this send is the only
        // initial Unavailable.
        val currentState = connectivityManager.getCurrentConnectivityState()
        trySend(currentState)
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
private fun ConnectivityManager.getCurrentConnectivityState(): ConnectionState {
    // A null capabilities result counts as not connected, and with no networks at all the result
    // is Unavailable.
    val connected = allNetworks.any { network ->
        getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
    return if (connected) ConnectionState.Available else ConnectionState.Unavailable
}
