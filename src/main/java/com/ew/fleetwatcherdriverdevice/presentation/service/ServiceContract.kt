package com.ew.fleetwatcherdriverdevice.presentation.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode

class ServiceContract {

    companion object {
        val TAG = "MonitoringService"

        /**
         * Location updates will be requested at this rate.
         */
        const val UPDATE_INTERVAL_IN_MILLISECONDS = 5000L

        /**
         * The fastest rate for active location updates.
         */
        const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2


        const val NOTIFICATION_ID = 12345678

        /**
         * The id of the channel for notifications.
         */
        const val CHANNEL_ID = "channel_01"

        /**
         * Compose notification
         * @param context current context of service
         * @param updateTime time to display on text
         * @param showLaunchAction whether to add the action that opens the app
         * @return Notification
         */
        fun composeNotification(
            context: Context,
            updateTime: String? = null,
            showLaunchAction: Boolean = true
        ): Notification {
            val text = if (updateTime != null) "Last location update sent: $updateTime"
            else "Period Location Updates are being sent."

            // Request code 0 with no update flag means a later call with an equal intent reuses
            // the existing PendingIntent. An explicit mutability flag such as FLAG_IMMUTABLE is
            // required when targeting Android 12 and later.
            val driveFragmentIntent = Intent(context, MainActivity::class.java)
                .putExtra("driving_fragment", true)
            // The PendingIntent to launch activity.
            val activityPendingIntent = PendingIntent.getActivity(
                context, 0,
                driveFragmentIntent, PendingIntent.FLAG_IMMUTABLE
            )

            // setOngoing keeps the user from swiping it away. PRIORITY_MAX only applies before
            // Android 8.0; from then on the importance of CHANNEL_ID decides.
            val nBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentText(text)
                .setContentTitle(context.getString(R.string.notification_content_title))
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(text)
                .setPriority(Notification.PRIORITY_MAX)
            // No content intent is set, so this action is the only way to open the app from the
            // notification; without it, tapping does nothing.
            if (showLaunchAction)
                nBuilder.addAction(
                    R.mipmap.ic_launcher,
                    context.getString(R.string.notification_launch_title),
                    activityPendingIntent
                )

            nBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)

            return nBuilder.build()
        }

        /**
         *
         * @param ints array of int numbers
         * @return minimal int number of array,
         * 0 in case of absence of numbers
         */
        fun minimumOf(vararg ints: Int): Int =
            ints.minOrNull() ?: 0

        /**
         * calculate time spent between [since] and now time
         * @param since in elapsedRealTimeMillis, if it is -1, it means there is no timer
         * @return spent time in seconds. 0 in case of error (negative or no start time)
         */
        fun countSpentTimeSeconds(since: Long): Int {
            // -1 means no timer and gives 0. elapsedRealtime is monotonic and counts deep sleep,
            // so wall-clock changes do not affect it. Example: since 10000 and now 25500 give
            // 15500 ms, which returns 15 s.
            val elapsedTime =
                if (since == -1L) 0L
                else SystemClock.elapsedRealtime() - since

            // A start later than now, such as a value taken before a reboot, would be negative, so
            // 0 is returned.
            return if (elapsedTime < 0)
                0
            else elapsedTime.div(1000).toInt()
        }

        /**
         * Speed threshold in m/s.
         */
        const val SPEED_THRESHOLD = 0.894

        /**
         * The maximum time between device updates of new location
         */
        const val MAX_TIME_BETWEEN_UPDATES = 500L

        /**
         * The maximum time between device updates of new value(acc, brake, helm)
         */
        const val MAX_TIME_BETWEEN_VALUE_UPDATES = 100L


        /**
         * Indicates that position accuracy is not available
         */
        const val POSITION_ACCURACY_NONE = 255

        /**
         * Version of the message format
         */
        const val MESSAGE_VERSION: Byte = 1

        /**
         * Find an appropriate event type for
         * setting up its accel, brake and helm limits
         * based on current device degrees
         * @param rawDirection - device rotation in degrees
         * @return appropriate event type, [EventCode.DEVICE_TRACKING_DISABLED] if none matches
         */
        fun findEventType(rawDirection: Float): EventCode {
            // Ranges are inclusive and overlap at their ends, so the first match wins: 10 gives
            // HARSH_ACCELERATION, 100 gives HARSH_LEFT_TURN and 350 gives HARSH_ACCELERATION.
            // Values strictly between 100 and 160 or 200 and 260, negative values and values above
            // 360 all fall to DEVICE_TRACKING_DISABLED.
            return when {
                rawDirection in 350f..360f || rawDirection in 0f..10f -> EventCode.HARSH_ACCELERATION
                rawDirection in 10f..100f -> EventCode.HARSH_LEFT_TURN
                rawDirection in 260f..350f -> EventCode.HARSH_RIGHT_TURN
                rawDirection in 160f..200f -> EventCode.HARSH_BRAKING
                else -> EventCode.DEVICE_TRACKING_DISABLED

            }
        }
    }

}
