/*
 * Carries one DVIR report that Gson reads or writes with JSON keys identical to the property
 * names; every field is marked for exposure, and the nested inspection items travel as a list.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * TrailerEqId and DriverInspectionConditionId are the only nullable properties; the other numbers
 * and the item list are declared non-null.
 */
data class DVIRReport(
    @Expose
    @SerializedName("DriverInspectionChecklistId")
    var DriverInspectionChecklistId: Int,
    @Expose
    @SerializedName("EqId")
    var EqId: Int,
    @Expose
    @SerializedName("TrailerEqId")
    var TrailerEqId: Int?,
    @Expose
    @SerializedName("ReportType")
    var ReportType: Int,
    @Expose
    @SerializedName("SignatureId")
    var SignatureId: Int,
    @Expose
    @SerializedName("DriverInspectionConditionId")
    var DriverInspectionConditionId: Int?,
    @Expose
    @SerializedName("DriverInspectionItem")
    var DriverInspectionItem: List<DriverInspectionItem>
)
