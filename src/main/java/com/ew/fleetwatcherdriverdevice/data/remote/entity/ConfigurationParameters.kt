/*
 * Gson-mapped settings for an address, port, update frequency and retransmit retry delay.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.SerializedName

data class ConfigurationParameters(
    @SerializedName("updateAndRetransmitUnit")
    val updateAndRetransmitUnit: String,
    @SerializedName("ipAddress")
    val ipAddress: String,
    @SerializedName("portNumber")
    val portNumber: Int,
    @SerializedName("updateFrequency")
    val updateFrequency: Int,
    @SerializedName("retransmitRetryDelay")
    val retransmitRetryDelay: Int
)
