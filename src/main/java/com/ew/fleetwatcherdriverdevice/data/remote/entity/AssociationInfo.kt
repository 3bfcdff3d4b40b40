/*
 * Holds one driver-to-equipment association record parsed by Gson. Every field is nullable and
 * both dates stay as raw strings, so callers must parse them and handle a missing disassociation
 * date.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AssociationInfo(
    @Expose
    @SerializedName("AssociationDt")
    val associationDate: String?,
    @Expose
    @SerializedName("CustId")
    val custId: Int?,
    @Expose
    @SerializedName("DisassociationDt")
    val disassociationDate: String?,
    @Expose
    @SerializedName("DriverEquipmentAssociationId")
    val driverEquipmentAssociationId: Int?,
    @Expose
    @SerializedName("DriverId")
    val driverId: Int?,
    @Expose
    @SerializedName("EqId")
    val eqId: Int?
)
