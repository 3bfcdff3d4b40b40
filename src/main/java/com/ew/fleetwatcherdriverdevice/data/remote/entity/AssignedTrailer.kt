/*
 * Models a trailer record parsed by Gson, pairing the trailer's own ids with the nullable id and
 * name of the tractor it is assigned to.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AssignedTrailer(
    @Expose
    @SerializedName("AssetName")
    val assetName: String,
    @Expose
    @SerializedName("AssignId")
    val assignId: Int,
    @Expose
    @SerializedName("CompanyId")
    val companyId: Int?,
    @Expose
    @SerializedName("EqId")
    val eqId: Int,
    @Expose
    @SerializedName("assigned_tractorid")
    val assignedTractorId: Int?,
    @Expose
    @SerializedName("assigned_tractorname" )
    val assignedTractorName: String?
)
