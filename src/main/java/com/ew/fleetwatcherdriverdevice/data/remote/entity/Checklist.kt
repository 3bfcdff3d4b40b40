/*
 * Gson-mapped checklist with its template items, type, name, id and soft-delete fields.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Checklist(
    @Expose
    @SerializedName("template_items")
    var templateItems: List<TemplateItem>,
    @SerializedName("checklist_type")
    @Expose
    val checklistType: String,
    @SerializedName("deleted_hero_id")
    @Expose
    val deletedHeroId: Int?,
    @SerializedName("id")
    @Expose
    val id: Int,
    @SerializedName("deleted_dt")
    @Expose
    val deletedDt: String?,
    @SerializedName("deleted_flg")
    @Expose
    val deletedFlg: Boolean,
    @SerializedName("checklist_name")
    @Expose
    val checklistName: String
)
