/*
 * Maps a unique-login reply: success, an optional message, whether to go into the app, and a list
 * of other-device strings.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so instances compare by reference.
 */
class LoginUniqueResult(
    @Expose
    @SerializedName("go_in_app")
    val goInApp: Boolean = false,
    @Expose
    @SerializedName("other_devices")
    val otherDevices: List<String> = listOf(),
    @Expose
    @SerializedName("success")
    val success: Boolean,
    @Expose
    @SerializedName("message")
    val message: String?
)
