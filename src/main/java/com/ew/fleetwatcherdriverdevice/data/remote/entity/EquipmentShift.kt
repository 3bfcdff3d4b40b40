/*
 * Plain pair of asset name and id, with no Gson annotations or key mapping.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class EquipmentShift(
    val assetName: String,
    val eqID: Long
)
