package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity(tableName = "pending_inspection_reports")
data class PendingInspectionReportEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val heroId: Int,
    val apiToken: String,
    val reportJson: String,
    val createdAt: Long = System.currentTimeMillis(),
    val retryCount: Int = 0,
    val allImagesUploaded: Boolean = false
)
