/*
 * Turns connectivity updates into sync requests. Every emission that reports a connection starts
 * OfflineSubmissionHelper.syncPendingReports, and every loss of connection sets a flag.
 * triggerSyncIfConnected offers the same sync on demand, checked against the system's current
 * network rather than the live data.
 */
package com.ew.fleetwatcherdriverdevice.data.sync

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData

class NetworkSyncObserver(private val context: Context) {
    private val file = "NetworkSyncObserver"
    private val connectionLiveData: ConnectionLiveData = App.appComponent.provideConnectionLiveData()
    /**
     * Set on each disconnect and cleared on the first connected emission after it. Both connected
     * branches sync, so the flag only changes which log line is written, never whether a sync
     * starts.
     */
    private var wasOffline = false

    fun observe(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.observe(lifecycleOwner) { isConnected ->
            Log.d(file, "Network connectivity changed: isConnected=$isConnected, wasOffline=$wasOffline")
            
            // The observer fires for every emitted value, including the current value delivered
            // when observation starts, so a device that is already online syncs at once.
            if (isConnected && wasOffline) {
                Log.d(file, "Network connection restored, triggering sync")
                OfflineSubmissionHelper.syncPendingReports(context)
                wasOffline = false
            } else if (!isConnected) {
                wasOffline = true
                Log.d(file, "Network connection lost")
            } else if (isConnected && !wasOffline) {
                // Already connected: still sync any pending reports
                Log.d(file, "Network already connected, checking for pending reports")
                OfflineSubmissionHelper.syncPendingReports(context)
            }
        }
    }

    fun triggerSyncIfConnected() {
        if (OfflineSubmissionHelper.isNetworkAvailable(context)) {
            Log.d(file, "Network available, triggering sync")
            OfflineSubmissionHelper.syncPendingReports(context)
        }
    }
}
