/*
 * Wraps a notification list reply, with an optional error text and the notifications themselves.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationListResult(
        @SerializedName("error")
        @Expose
        val error: String?,
        @SerializedName("notification_list")
        @Expose
        val notificationList: List<NotificationMessage> = listOf()
)
