/*
 * Carries a success flag and an optional message from a remote call.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are "success" and "message". As a data class, equality compares both fields.
 */
data class ResultBoolean (
        @SerializedName("success")
        @Expose
        val success: Boolean,

        @SerializedName("message")
        @Expose
        val message: String?
)
