/*
 * Holds the nested status of a diagnostic reply, read from its saved key.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiagnosticResultStatus(
    @Expose
    @SerializedName("saved")
    val saved: String
)
