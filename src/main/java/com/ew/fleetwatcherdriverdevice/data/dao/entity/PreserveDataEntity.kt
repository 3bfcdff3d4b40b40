package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.Entity

/**
 * All four columns form the key, so only exact duplicate rows collide.
 */
@Entity(
    tableName = "preserve_data",
    primaryKeys = ["driverId", "engineRunningTime", "rollTime", "distance"]
)
data class PreserveDataEntity(
    val driverId: Int,
    val engineRunningTime: Int,
    val rollTime: Int,
    val distance: Int
)
