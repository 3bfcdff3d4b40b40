/*
 * Models a tractor parsed by Gson, where @SerializedName maps the server's keys and the list of
 * trailers attached to it may be null.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AssignedTractor(
    @Expose
    @SerializedName("AssetName")
    val assetName: String,
    @Expose
    @SerializedName("CompanyId")
    val companyId: Int?,
    @Expose
    @SerializedName("EqId")
    val eqId: Int,
    @Expose
    @SerializedName("assigned_trailers")
    val assignedTrailers: List<Equipment>?
)
