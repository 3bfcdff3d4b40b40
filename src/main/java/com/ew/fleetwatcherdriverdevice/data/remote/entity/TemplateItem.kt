/*
 * Holds one template item as Gson reads it from JSON, each property bound to the snake_case key
 * named in its @SerializedName.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only itemType is a var, so it can be changed after parsing, and the three deleted properties are
 * nullable.
 */
data class TemplateItem(
        @SerializedName("deleted_hero_id") @Expose val deletedHeroId:Int?,
        @SerializedName("instructions") @Expose val instructions:String,
        @SerializedName("id") @Expose val id:Int,
        @SerializedName("item_type") @Expose var itemType:Int,
        @SerializedName("deleted_dt") @Expose val deletedDt:String?,
        @SerializedName("deleted_flg") @Expose val deletedFlg:Boolean?,
        @SerializedName("item_name") @Expose val itemName:String,
        @SerializedName("item_type_name") @Expose val itemTypeName:String
)
