/*
 * Stores a checklist report and its not-yet-uploaded images through the local DAO so they can be
 * sent later, and starts background syncs that hand the queue to InspectionReportSyncManager.
 * saveReportOffline blocks the caller while it writes one report row, one pending-image row per
 * image without a fileId, and optionally a signature PNG in app storage. A report with nothing
 * left to upload is marked ready at once. Each sync runs in a fire-and-forget coroutine guarded by
 * one shared Mutex, and isNetworkAvailable is the connectivity check used before syncing.
 */
package com.ew.fleetwatcherdriverdevice.data.sync

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDao
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingImageUploadEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingInspectionReportEntity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.SharedDvirViewModel

object OfflineSubmissionHelper {
    private const val TAG = "OfflineSubmissionHelper"
    
    /**
     * Returns true only when the active network reports a Wi-Fi or cellular transport. No active
     * network, missing capabilities, or another transport such as Ethernet all give false. Having
     * a transport does not prove the internet is reachable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }

    
    
    fun saveReportOffline(
        context: Context,
        heroId: Int,
        apiToken: String,
        sharedChecklistViewModel: SharedDvirViewModel,
        signatureBitmap: Bitmap? = null
    ): Long? {
        // runBlocking holds the calling thread until every insert has finished, so any returned ID
        // refers to rows that are already written.
        return runBlocking(Dispatchers.IO) {
            try {
                val dao = getDao(context)
                
                // Convert report data to JSON
                val reportDataJson = sharedChecklistViewModel.convertDataToJson(
                    sharedChecklistViewModel.checklistItems,
                    sharedChecklistViewModel.reportData
                )
                
                // Save the pending report
                val reportId = dao.insertPendingReport(
                    PendingInspectionReportEntity(
                        heroId = heroId,
                        apiToken = apiToken,
                        reportJson = reportDataJson,
                        allImagesUploaded = false
                    )
                )
                
                Log.d(TAG, "Saved report offline with ID: $reportId")
                
                // Save pending images for checklist items
                sharedChecklistViewModel.checklistItems.forEach { item ->
                    item.images.forEach { image ->
                        // Save images that haven't been uploaded yet
                        if (image.fileId == null) {
                            // Each image without a fileId becomes its own row tied to reportId.
                            // For example, an item with three such images gets three rows of type
                            // item.
                            dao.insertPendingImage(
                                PendingImageUploadEntity(
                                    reportId = reportId,
                                    imageUri = image.localUriString,
                                    heroId = heroId,
                                    apiToken = apiToken,
                                    imageType = "item",
                                    checklistItemId = item.id
                                )
                            )
                            Log.d(TAG, "Saved image offline: ${image.localUriString} for checklist item ${item.id}")
                        }
                    }
                }
                
                // Save signature bitmap if provided and not already uploaded
                if (signatureBitmap != null && sharedChecklistViewModel.reportData?.signatureId == null) {
                    val signatureUri = saveSignatureBitmap(context, signatureBitmap, reportId)
                    if (signatureUri != null) {
                        dao.insertPendingImage(
                            PendingImageUploadEntity(
                                reportId = reportId,
                                imageUri = signatureUri.toString(),
                                heroId = heroId,
                                apiToken = apiToken,
                                imageType = "signature"
                            )
                        )
                        Log.d(TAG, "Saved signature offline for report $reportId")
                    } else {
                        Log.e(TAG, "Failed to save signature bitmap")
                        // The rows saved above are removed, so the report is not sent later without
                        // its signature.
                        dao.deletePendingImagesForReport(reportId)
                        dao.getPendingReportById(reportId)?.let { dao.deletePendingReport(it) }
                        // This IOException is caught by the catch-all below, so the caller gets
                        // null rather than an exception.
                        throw IOException("Failed to save signature bitmap for report $reportId")
                    }
                } else if (sharedChecklistViewModel.reportData?.signatureId != null) {
                    Log.d(TAG, "Signature already uploaded with ID: ${sharedChecklistViewModel.reportData?.signatureId}")
                }
                
                // Update report to mark it as ready if it has no pending images
                val pendingImageCount = dao.getPendingImageCountForReport(reportId)
                if (pendingImageCount == 0) {
                    val report = dao.getPendingReportById(reportId)
                    if (report != null) {
                        dao.updatePendingReport(report.copy(allImagesUploaded = true))
                        Log.d(TAG, "Report $reportId has no pending images, marked as ready for submission")
                    }
                }
                
                reportId
            } catch (e: Exception) {
                Log.e(TAG, "Error saving report offline", e)
                // Any failure returns null. Except in the signature case, rows inserted before the
                // failure stay in the DAO.
                null
            }
        }
    }
    
    private fun saveSignatureBitmap(context: Context, bitmap: Bitmap, reportId: Long): Uri? {
        return try {
            val filesDir = File(context.filesDir, "signatures")
            if (!filesDir.exists()) {
                filesDir.mkdirs()
            }
            
            // The report ID plus the current millis keeps file names distinct across repeated
            // saves of the same report, for example signature_7_<millis>.png.
            val file = File(filesDir, "signature_${reportId}_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            
            Uri.fromFile(file)
        } catch (e: IOException) {
            Log.e(TAG, "Error saving signature bitmap", e)
            // Only an IOException maps to null, which makes saveReportOffline roll back the
            // report. Other exceptions reach that method's catch-all instead.
            null
        }
    }
    
    /**
     * Because this is an object, one mutex is shared by every syncPendingReports call in the
     * process, so sync passes run one at a time.
     */
    private val syncMutex = Mutex()

    fun syncPendingReports(context: Context) {
        // Each call returns immediately with a new scope that no lifecycle cancels. Rapid calls
        // wait for each other, so a queued report is not sent twice.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dao = getDao(context)
                // A new manager is built for each call; only the mutex carries over between calls.
                val syncManager = InspectionReportSyncManager(context, dao)
                syncMutex.withLock { syncManager.syncPendingReports() }
            } catch (e: Exception) {
                // Errors are only logged. A failed pass is not retried here and waits for the next
                // trigger.
                Log.e(TAG, "Error syncing pending reports", e)
            }
        }
    }
    
    private fun getDao(context: Context): RoomDriverDao {
        // The DAO is looked up from the app component on every call rather than cached.
        return App.appComponent.roomDriverDataSource().driverDao()
    }
    

}
