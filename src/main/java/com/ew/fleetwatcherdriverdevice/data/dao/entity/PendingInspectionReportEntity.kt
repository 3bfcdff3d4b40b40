/*
 * Defines a Room table that queues inspection reports, each stored as one string with a retry
 * count and an images-uploaded flag.
 */
package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key. retryCount starts at zero, and allImagesUploaded starts
 * false.
 */
@Entity(tableName = "pending_inspection_reports")
data class PendingInspectionReportEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "hero_id") val heroId: Int,
    @ColumnInfo(name = "api_token") val apiToken: String,
    @ColumnInfo(name = "report_json") val reportJson: String,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "retry_count") val retryCount: Int = 0,
    @ColumnInfo(name = "all_images_uploaded") val allImagesUploaded: Boolean = false
)
