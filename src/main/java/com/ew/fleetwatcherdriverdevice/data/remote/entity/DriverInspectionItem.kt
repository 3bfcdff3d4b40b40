/*
 * Gson model of the result for one inspection template item; each property is named exactly like
 * its JSON key.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only the template item id is non-null; status, note and picture list may be absent.
 */
data class DriverInspectionItem(
    @Expose
    @SerializedName("DriverInspectionTemplateItemId")
    var DriverInspectionTemplateItemId: Int,
    @Expose
    @SerializedName("ItemStatus")
    var ItemStatus: Int?,
    @Expose
    @SerializedName("ItemNote")
    var ItemNote: String?,
    @Expose
    @SerializedName("DriverInspectionItemPicture")
    var DriverInspectionItemPicture: List<Int>?
)
