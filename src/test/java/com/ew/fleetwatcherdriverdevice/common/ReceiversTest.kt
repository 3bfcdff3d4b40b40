/*
 * Sends the system broadcasts the app listens for and checks the notifications it posts or cancels
 * in reply, read through the shadowed NotificationManager. First both location providers are
 * switched off and then on; then automatic time is switched off and then on. A matching broadcast
 * follows each switch. awaitOnMain runs the main looper until the expected notification appears or
 * goes away, and fails after its time limit.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.ew.fleetwatcherdriverdevice.StandInDriver
import com.ew.fleetwatcherdriverdevice.StandInDriver.MOBILE_ID
import com.ew.fleetwatcherdriverdevice.StandInDriver.awaitOnMain
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * The shadow looks up posted notifications by id, and getNotification gives null for an id
     * with no notification showing.
     */
    private val posted = shadowOf(manager)

    private fun post(id: Int) = manager.notify(id, Notification.Builder(app, "channel_01").setContentTitle("$id").build())

    @Test
    fun watchesLocationProvidersAndAutomaticTime() {
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Only the network-off notification is waited for. The location-off one is read right
        // after, so both must be showing by then.
        awaitOnMain { posted.getNotification(MonitoringService.notificationNetworkOff) != null }
        // single() fails unless the notification carries exactly one action.
        val turnOn = posted.getNotification(MonitoringService.notificationLocationOff).actions.single()
        assertEquals("TURN ON", turnOn.title)
        // The action's PendingIntent is unwrapped through its shadow to reach the intent it would
        // fire.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(turnOn.actionIntent).savedIntent.action)

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Turning both providers back on must clear the location-off and the network-off
        // notifications.
        awaitOnMain { posted.getNotification(MonitoringService.notificationLocationOff) == null }
        assertNull(posted.getNotification(MonitoringService.notificationNetworkOff))

        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        // With AUTO_TIME at 0, a time-changed broadcast must bring up notification 40. Its one
        // action must open the date settings.
        awaitOnMain { posted.getNotification(40) != null }
        assertEquals(Settings.ACTION_DATE_SETTINGS,
            shadowOf(posted.getNotification(40).actions.single().actionIntent).savedIntent.action)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        // Both automatic time and automatic zone are on before this broadcast. The
        // time-zone-changed action must be handled as well, since it alone is what clears
        // notification 40.
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        awaitOnMain { posted.getNotification(40) == null }
    }
}
