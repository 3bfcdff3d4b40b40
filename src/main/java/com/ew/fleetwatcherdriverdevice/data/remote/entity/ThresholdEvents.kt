/*
 * Groups four harsh-driving event kinds, each parsed by Gson into a HarshEvent from its camelCase
 * key.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * None of the four properties is nullable.
 */
data class ThresholdEvents(
        @SerializedName("harshAcceleration") @Expose val harshAcceleration:HarshEvent,
        @SerializedName("harshBraking") @Expose val harshBraking:HarshEvent,
        @SerializedName("harshLeftTurn") @Expose val harshLeftTurn:HarshEvent,
        @SerializedName("harshRightTurn") @Expose val harshRightTurn:HarshEvent
)
