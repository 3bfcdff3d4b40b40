package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One customer the driver works for, as listed in CustomerResult and StatusProfile's CustList. The
 * keys are PascalCase, like StatusProfile's own CustId and CustName.
 */
data class Customer(
    @Expose
    @SerializedName("CustId")
    val id: Int,
    @Expose
    @SerializedName("CustName")
    val name: String?
)
