/*
 * Holds one DVIR image entry that Gson maps from JSON: the numeric fileid and its presigned_url
 * string.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DVIRImageData(
    @Expose
    @SerializedName("fileid")
    val fileId: Int,
    @Expose
    @SerializedName("presigned_url")
    val presignedUrl: String
)
