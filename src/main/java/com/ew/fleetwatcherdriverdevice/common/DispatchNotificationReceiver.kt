/*
 * Handles taps on dispatch notification actions. For a DISPATCH_RESPONSE intent it reads the
 * chosen disposition and the dispatch ids from extras. It then either dismisses the not-moving
 * notification or forwards an approval or denial to DispatchRequests.respondDispatch.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ew.fleetwatcherdriverdevice.DispatchRequests
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService

class DispatchNotificationReceiver : BroadcastReceiver() {
    private val dispatchRequests = DispatchRequests()
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent) {
        val notificationmanager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val action = intent.action
        val disposition = intent.getStringExtra("RESPONSE_ACTION")
        // Extras missing from the intent fall back to these defaults, so a notification id of 5 or
        // ids of 0 are passed on unchanged rather than rejected.
        val notificationId = intent.getIntExtra("notif", 5)
        val mobileID = if (!intent.getStringExtra("mobileid").isNullOrBlank()) intent.getStringExtra("mobileid") else ""
        val customerID = intent.getIntExtra("custid", 0)
        val dispatchAssignmentId = intent.getIntExtra("daid", 0)
        val messageID = intent.getIntExtra("nmid", 0)

        if(action == "DISPATCH_RESPONSE" && disposition != null){
            when(disposition) {
                "SNOOZE" -> {
                    notificationmanager.cancel(MonitoringService.notificationNotMoving)
                }
                "APPROVE" -> {
                    if (mobileID == null) return
                    // Approve sends 1 as the response value and deny sends 0, with the same ids
                    // and context.
                    dispatchRequests.respondDispatch(notificationId, context, 1, mobileID, customerID, dispatchAssignmentId, messageID)
                }
                "DENY" -> {
                    if (mobileID == null) return
                    dispatchRequests.respondDispatch(notificationId, context, 0, mobileID, customerID, dispatchAssignmentId, messageID)
                }
                else -> return
            }
        }
    }
}
