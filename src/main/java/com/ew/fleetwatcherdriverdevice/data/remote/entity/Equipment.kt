/*
 * Gson model of one equipment asset, mapping server keys such as EqId and OTRFlg onto camelCase
 * properties.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OTRFlg arrives as a String, while the trailer and tractor flags are nullable Booleans.
 */
data class Equipment(
    @Expose
    @SerializedName("AssetName")
    val assetName: String,
    @Expose
    @SerializedName("EqId")
    val eqId: Int,
    @Expose
    @SerializedName("OTRFlg")
    val otrFlg: String,
    @Expose
    @SerializedName("TrailerFlg")
    val trailerFlag: Boolean?,
    @Expose
    @SerializedName("TractorFlg")
    val tractorFlag: Boolean?
)
