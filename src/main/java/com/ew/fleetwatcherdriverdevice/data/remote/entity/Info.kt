/*
 * Maps a reply's success flag, message and status id, where statusId reads the lowercase JSON key
 * statusid.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Info(
    @Expose
    @SerializedName("success")
    val success: Boolean,
    @Expose
    @SerializedName("message")
    val message: String,
    @Expose
    @SerializedName("statusid")
    val statusId: Int
)
