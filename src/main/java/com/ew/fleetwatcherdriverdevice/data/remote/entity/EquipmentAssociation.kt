/*
 * Gson model of an association reply whose payload stays a raw JsonElement, so callers must parse
 * its shape.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EquipmentAssociation (
        @Expose
        @SerializedName("association")
        val associationInfo: JsonElement?,
        @Expose
        @SerializedName("success")
        val success: Boolean

)
