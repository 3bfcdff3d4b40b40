/*
 * Gson-mapped selectable carrier entry with id, name, display order and domain.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Plain class, so two instances compare by reference, not by field values.
 */
class CarrierOption (
    @SerializedName("id")
    @Expose
    val id: Int,
    @SerializedName("name")
    @Expose
    val name: String,
    @SerializedName("display_order")
    @Expose
    val displayOrder: Int,
    @SerializedName("domain")
    @Expose
    val domain: String
)
