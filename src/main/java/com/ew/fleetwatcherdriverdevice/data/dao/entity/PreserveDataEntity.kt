package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.Entity
import com.ew.fleetwatcherdriverdevice.data.dao.RoomContract.Companion.TABLE_PRESERVED_DATA

/**
 * One row per driver: saving again replaces the driver's earlier counters.
 */
@Entity(
    tableName = TABLE_PRESERVED_DATA,
    primaryKeys = ["driverId"]
)
data class PreserveDataEntity(
    val driverId: Int,
    val engineRunningTime: Int,
    val rollTime: Int,
    val distance: Int
)
