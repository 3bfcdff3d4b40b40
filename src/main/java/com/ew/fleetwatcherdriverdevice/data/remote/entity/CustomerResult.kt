/*
 * Gson-mapped reply pairing a success flag with a customer list that may be null.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerResult(
    @Expose
    @SerializedName("customers")
    val customers: List<Customer>?,
    @Expose
    @SerializedName("success")
    val success: Boolean
)
