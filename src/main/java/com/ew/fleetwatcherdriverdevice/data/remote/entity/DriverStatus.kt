/*
 * Gson model pairing a success flag with a StatusProfile, which Gson can leave null despite its
 * non-null type.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DriverStatus(
    @Expose
    @SerializedName("status")
    val status: StatusProfile,

    @Expose
    @SerializedName("success")
    val success: Boolean
)
