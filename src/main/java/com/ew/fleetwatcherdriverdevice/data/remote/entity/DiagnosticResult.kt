/*
 * Carries a diagnostic reply as a success flag, an optional nested status and an optional error
 * text.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key status onto diagnosticStatus.
 */
class DiagnosticResult(
    @Expose
    @SerializedName("success")
    val success: Boolean,
    @Expose
    @SerializedName("status")
    val diagnosticStatus: DiagnosticResultStatus?,
    @Expose
    @SerializedName("error")
    val error: String?,
)
