/*
 * Checks that ConnectionLiveData reports connectivity when first observed. It then follows the
 * network callbacks it registers. It unregisters them once its last observer is removed.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionLiveDataTest {
    @Test
    fun reportsTheCurrentStateThenFollowsTheDefaultNetworkWhileObserved() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val manager = shadowOf(connectivity)
        val network = connectivity.activeNetwork!!
        val seen = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { seen += it }
        val live = ConnectionLiveData(app)

        // The first value, true, is the state at the time of observing, before any callback fires.
        live.observeForever(observer)
        shadowOf(Looper.getMainLooper()).idle()
        // Calls each registered callback as Android would when the network is lost; idling the
        // main looper delivers the value.
        manager.networkCallbacks.forEach { it.onLost(network) }
        shadowOf(Looper.getMainLooper()).idle()
        manager.networkCallbacks.forEach { it.onAvailable(network) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false, true), seen)

        live.removeObserver(observer)
        // Removing the only observer must leave no callback registered.
        assertTrue(manager.networkCallbacks.isEmpty())
    }
}
