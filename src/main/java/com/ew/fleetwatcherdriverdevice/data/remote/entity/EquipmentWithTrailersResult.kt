/*
 * Maps a JSON reply onto Kotlin properties through Gson key names: a success flag, an optional
 * equipment list, whether trailers are used, and trailer details.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EquipmentWithTrailersResult(
    @Expose
    @SerializedName("success")
    val success: Boolean,
    @Expose
    @SerializedName("equipment")
    val equipmentList: List<Equipment>?,
    @Expose
    @SerializedName("uses_trailers")
    val usesTrailers: Boolean? = true,
    @Expose
    @SerializedName("trailer_info")
    val trailerInfo: TrailerInfo,
)
