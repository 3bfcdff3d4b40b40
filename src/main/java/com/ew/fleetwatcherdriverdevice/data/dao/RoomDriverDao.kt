/*
 * Declares the Room data access methods for four tables: messages, preserved data, pending
 * inspection reports and their pending image uploads. Image rows point at a report through
 * report_id and carry an uploaded flag, which lets the per-report select and count queries tell
 * how many uploads remain. getNextReportWithAllImagesUploaded hands back the oldest report whose
 * all_images_uploaded flag is set, and that flag changes only when a report row is inserted or
 * updated. Apart from the two LiveData queries, every method runs synchronously on the calling
 * thread.
 */
package com.ew.fleetwatcherdriverdevice.data.dao

import androidx.annotation.IntRange
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ew.fleetwatcherdriverdevice.data.dao.entity.MessageEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingImageUploadEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingInspectionReportEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PreserveDataEntity

@Dao
interface RoomDriverDao
{
    //MESSAGES
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertMessage(message: MessageEntity): Long

    @Delete
    fun delete(messages: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertAllMessages(messages: List<MessageEntity>)

    @Query(RoomContract.SELECT_MESSAGES_COUNT)
    fun getMessagesTotal (): Int

    @Query(RoomContract.SELECT_MESSAGES)
    fun getAllMessages(): List<MessageEntity>

    @Query(RoomContract.SELECT_MESSAGES)
    fun getAllMessagesLivedta(): LiveData<List<MessageEntity>>

    @Query(RoomContract.UPDATE_MESSAGES_HISTORIC)
    fun setHistoric(): Int

    // Returns the number of rows changed: 1 when that sequence number exists, 0 otherwise. The
    // IntRange bound is only a lint hint and is not enforced at runtime.
    @Query(RoomContract.UPDATE_MESSAGE_HISTORIC)
    fun setHistoric(@IntRange(from = 0, to = 255) ind: Long): Int

    //PRESERVE
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPersist(preserve: PreserveDataEntity)

    // Returns null when nothing matches.
    @Query(RoomContract.SELECT_PRESERVED)
    fun getPersistDataById(id: Int): PreserveDataEntity?

    @Query(RoomContract.SELECT_PRESERVED)
    fun getPersistDataByIdLiveData(id: Int): LiveData<PreserveDataEntity>

    //PENDING INSPECTION REPORTS
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPendingReport(report: PendingInspectionReportEntity): Long

    @Update
    fun updatePendingReport(report: PendingInspectionReportEntity)

    @Delete
    fun deletePendingReport(report: PendingInspectionReportEntity)

    // Oldest first.
    @Query("SELECT * FROM ${RoomContract.TABLE_PENDING_INSPECTION_REPORTS} ORDER BY created_at ASC")
    fun getAllPendingReports(): List<PendingInspectionReportEntity>

    @Query("SELECT * FROM ${RoomContract.TABLE_PENDING_INSPECTION_REPORTS} WHERE id = :reportId")
    fun getPendingReportById(reportId: Long): PendingInspectionReportEntity?

    @Query("SELECT * FROM ${RoomContract.TABLE_PENDING_INSPECTION_REPORTS} WHERE all_images_uploaded = 1 ORDER BY created_at ASC LIMIT 1")
    fun getNextReportWithAllImagesUploaded(): PendingInspectionReportEntity?

    //PENDING IMAGE UPLOADS
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPendingImage(image: PendingImageUploadEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPendingImages(images: List<PendingImageUploadEntity>)

    @Update
    fun updatePendingImage(image: PendingImageUploadEntity)

    @Delete
    fun deletePendingImage(image: PendingImageUploadEntity)

    // Removes every image row of the report, whether uploaded or not.
    @Query("DELETE FROM ${RoomContract.TABLE_PENDING_IMAGE_UPLOADS} WHERE report_id = :reportId")
    fun deletePendingImagesForReport(reportId: Long)

    @Query("SELECT * FROM ${RoomContract.TABLE_PENDING_IMAGE_UPLOADS} WHERE uploaded = 0 ORDER BY created_at ASC")
    fun getAllPendingImages(): List<PendingImageUploadEntity>

    @Query("SELECT * FROM ${RoomContract.TABLE_PENDING_IMAGE_UPLOADS} WHERE report_id = :reportId AND uploaded = 0 ORDER BY created_at ASC")
    fun getPendingImagesForReport(reportId: Long): List<PendingImageUploadEntity>

    // 0 means every image is uploaded or none exist.
    @Query("SELECT COUNT(*) FROM ${RoomContract.TABLE_PENDING_IMAGE_UPLOADS} WHERE report_id = :reportId AND uploaded = 0")
    fun getPendingImageCountForReport(reportId: Long): Int

}
