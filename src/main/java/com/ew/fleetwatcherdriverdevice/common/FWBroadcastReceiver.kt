/*
 * Reacts to system broadcasts by posting or clearing warning notifications whose ids are shared
 * with MonitoringService. Every call first reads the sticky battery intent and clears the
 * not-charging notification when the device is charging or full. Location provider changes then
 * toggle the location-off and network-off warnings, and time or time-zone changes toggle a warning
 * that opens date settings. The same id is used for posting and cancelling, so a later broadcast
 * can remove an earlier warning.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService

class FWBroadcastReceiver : BroadcastReceiver() {
    private val codeLocationOff = MonitoringService.notificationLocationOff
    private val codeNetworkOff = MonitoringService.notificationNetworkOff
    /**
     * Serves as both the notification id and the PendingIntent request code for the time warning.
     */
    private val timeChangedWhileTracking = 40
    override fun onReceive(context: Context, intent: Intent?) {
        val notificationmanager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus: Intent? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Registering a null receiver subscribes to nothing and only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null if there is none.
            context.registerReceiver(null, ifilter)
        } else {
            // Android 13 requirements
            context.registerReceiver(null, ifilter,
                ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        // Are we charging / charged?
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // A missing battery intent yields -1, which matches neither status, so the notification is
        // left as it is.
        val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
        if(isCharging){
            notificationmanager.cancel(MonitoringService.notificationNotCharging)
        }

        if(intent != null){
            when(intent.action!!){
                LocationManager.PROVIDERS_CHANGED_ACTION-> {
                    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // The GPS and network providers are checked separately, so each warning is
                    // posted or cleared on its own, and with both off both are shown.
                    val networkOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                    if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        notificationmanager.cancel(codeLocationOff)
                    else {
                        // The request code equals the notification id, which keeps this
                        // PendingIntent distinct from the time warning's; Android 12 and later
                        // require an explicit mutability flag.
                        val pIntent = PendingIntent.getActivity(context, codeLocationOff, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
                        broadcastReceiverNotification(
                            context,codeLocationOff,
                            "Your location is turned off.",
                            "For optimal tracking results, location must be turned on.",
                            "Please turn on location.", pIntent, "TURN ON")
                    }
                    if(networkOn){
                        notificationmanager.cancel(codeNetworkOff)

                    }else{
                        // No PendingIntent is passed here, so this warning has no action button.
                        broadcastReceiverNotification(
                            context, codeNetworkOff,
                            "Your network is turned off.",
                            "In order to track, network must be turned on and accessible.",
                            "The Fleetwatcher Driver App must be granted location permission must be turned on within your device's settings." )
                    }
                }
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED ->{
                    // Each value is true when the setting reads 0, meaning automatic time or time
                    // zone is off; a missing setting also reads as 0.
                    val autoTime = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 0
                    val autoTimeZone = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 0
                    // Shown if either automatic setting is off, and cleared only when both are on.
                    if(autoTime || autoTimeZone) {
                        val pIntent = PendingIntent.getActivity(context, timeChangedWhileTracking, Intent(Settings.ACTION_DATE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
                        broadcastReceiverNotification(
                            context, timeChangedWhileTracking,
                            "System Time Changed",
                            "Please be sure the system timezone, date and time, are set automatically to ensure proper tracking.",
                            null, pIntent, "Reset to automatic time")
                    }else{
                        notificationmanager.cancel(timeChangedWhileTracking)
                    }
                }
            }
        }
    }
    private fun broadcastReceiverNotification(
        context: Context,code: Int, title: String, content: String,
        subtext: String? = null, action: PendingIntent? = null, actionText: String? = null
    )
    {
        // Posts to channel_01, which must already exist on Android 8 and later for the
        // notification to appear.
        val builder = NotificationCompat.Builder(context, "channel_01")
        val bigtext = NotificationCompat.BigTextStyle()
        builder.apply {
            setSmallIcon(R.drawable.earthwave_wave_cutout)
            color= ContextCompat.getColor(context, R.color.FWRed)
            priority = NotificationCompat.PRIORITY_HIGH
            setAutoCancel(true)
            setContentTitle(title)
            setContentText(content)
            setSubText(subtext)
            setOngoing(true)
            setStyle(bigtext)
            // The button is added only when a PendingIntent is given; actionText may then still be
            // null.
            if (action != null) addAction(R.drawable.ic_check_gray, actionText, action)
        }
        // Posting with an id already in use replaces the earlier notification, so repeated
        // broadcasts update it rather than stacking.
        NotificationManagerCompat.from(context).notify(code, builder.build())
    }
}
