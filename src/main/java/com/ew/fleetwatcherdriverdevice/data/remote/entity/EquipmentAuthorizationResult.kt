/*
 * Gson model of an authorization check; a missing authorized key gives null, not false.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EquipmentAuthorizationResult (
        @Expose
        @SerializedName("success")
        val success: Boolean,
        @Expose
        @SerializedName("authorized")
        val authorized: Boolean?
)
