package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id left at 0, Room assigns the key on insert; createdAt is set when the object is built,
 * not when it is stored.
 */
@Entity(tableName = "pending_image_uploads")
data class PendingImageUploadEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val reportId: Long,
    val imageUri: String,
    val fileId: String? = null,
    val presignedUrl: String? = null,
    val heroId: Int,
    val apiToken: String,
    val uploaded: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val retryCount: Int = 0,
    val imageType: String = "item",
    val checklistItemId: Int? = null
)
