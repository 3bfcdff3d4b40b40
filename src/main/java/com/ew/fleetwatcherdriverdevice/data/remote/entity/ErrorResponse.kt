/*
 * Carries an error reply's endpoint, message and numeric status, where statusCode reads the JSON
 * key status.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @Expose
    @SerializedName("endpoint")
    val endpoint: String,
    @Expose
    @SerializedName("message")
    val message: String,
    @Expose
    @SerializedName("status")
    val statusCode: Int
)
