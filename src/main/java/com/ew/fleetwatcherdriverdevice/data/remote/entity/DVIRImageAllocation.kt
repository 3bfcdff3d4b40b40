/*
 * Gson-mapped root of an image allocation reply: a success flag, an optional message and a
 * DVIRImageData payload.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DVIRImageAllocation( //The root object
    @SerializedName("success") @Expose val success: Boolean,
    @SerializedName("msg") @Expose val msg: String?,
    @SerializedName("data") @Expose val data: DVIRImageData
)
