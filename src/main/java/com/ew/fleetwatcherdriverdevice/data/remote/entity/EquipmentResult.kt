/*
 * Gson model of an equipment reply; the list and uses_trailers flag are nullable, so missing keys
 * give null rather than an empty list or false.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EquipmentResult (
    @Expose
    @SerializedName("equipment")
    val equipmentList: List<Equipment>?,

    @Expose
    @SerializedName("success")
    val success: Boolean,

    @Expose
    @SerializedName("uses_trailers")
    val usesTrailers: Boolean?
)
