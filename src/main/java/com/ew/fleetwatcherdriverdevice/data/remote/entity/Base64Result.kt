/*
 * Gson-mapped reply holding a success flag plus a message and a data string, either of which may
 * be null.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Base64Result(
    @SerializedName("message")
    @Expose
    val message: String?,
    @SerializedName("data")
    @Expose
    val data: String?,
    @SerializedName("success")
    @Expose
    val success: Boolean
)
