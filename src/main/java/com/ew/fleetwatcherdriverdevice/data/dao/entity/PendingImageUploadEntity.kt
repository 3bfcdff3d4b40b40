/*
 * Defines a Room table in which each row is one image waiting to be uploaded. Each row links to
 * its report through reportId and holds an upload flag and a retry counter.
 */
package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert. createdAt is taken in milliseconds when the
 * object is built. fileId, presignedUrl and checklistItemId stay null until they are set.
 */
@Entity(tableName = "pending_image_uploads")
data class PendingImageUploadEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "report_id") val reportId: Long,
    @ColumnInfo(name = "image_uri") val imageUri: String,
    @ColumnInfo(name = "file_id") val fileId: String? = null,
    @ColumnInfo(name = "presigned_url") val presignedUrl: String? = null,
    @ColumnInfo(name = "hero_id") val heroId: Int,
    @ColumnInfo(name = "api_token") val apiToken: String,
    val uploaded: Boolean = false,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "retry_count") val retryCount: Int = 0,
    @ColumnInfo(name = "image_type") val imageType: String = "item",
    @ColumnInfo(name = "checklist_item_id") val checklistItemId: Int? = null
)
