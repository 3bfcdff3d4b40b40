/*
 * Uploads the queued images for locally stored inspection reports, then submits the reports that
 * are ready, all as network calls made from the IO dispatcher. syncPendingReports uploads every
 * image first, with signatures before other images. Each image gets a fileId and presigned URL
 * from an allocation call, and these are saved to its row before the file is PUT. A successful
 * upload writes the fileId into the report's stored JSON, and the report is flagged once the DAO
 * counts no pending images for it. Reports the DAO returns as ready are then posted one at a time
 * and deleted on success, and the first failure ends the pass.
 */
package com.ew.fleetwatcherdriverdevice.data.sync

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDao
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingImageUploadEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingInspectionReportEntity
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DVIRImageAllocation
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * Keeps no progress in memory; every step reads and writes DAO rows, so a later sync carries on
 * from stored state, e.g. an image that already has a presigned URL skips allocation.
 */
class InspectionReportSyncManager(
    private val context: Context,
    private val dao: RoomDriverDao
) {
    private val tag = "InspectionReportSyncManager"
    /**
     * Reaching this count only logs a warning in incrementRetryCount and submitPendingReports;
     * nothing in this class skips a row because of it.
     */
    private val maxRetryCount = 3
    
    /**
     * Every exception from either phase is caught and logged here, so callers see normal
     * completion even when the sync stopped partway; images run first because SignatureId and
     * picture fileIds enter a report's JSON only after the matching upload succeeds.
     */
    suspend fun syncPendingReports() {
        withContext(Dispatchers.IO) {
            try {
                Log.d(tag, "Starting sync of pending reports")
                
                // First, upload all pending images
                uploadPendingImages()
                
                // Then submit reports that are ready (all images uploaded)
                submitPendingReports()
                
                Log.d(tag, "Sync completed")
            } catch (e: Exception) {
                Log.e(tag, "Error during sync", e)
            }
        }
    }
    
    /**
     * Failures are caught per image so one bad image does not stop the batch; each one adds one to
     * that image's retryCount.
     */
    private suspend fun uploadPendingImages() {
        val allPendingImages = dao.getAllPendingImages()
        Log.d(tag, "Found ${allPendingImages.size} pending images to upload")
        
        // Separate signature images from other images
        val signatureImages = allPendingImages.filter { it.imageType == "signature" && !it.uploaded }
        // Rows already flagged uploaded are filtered out here, and uploadImage also returns early
        // for them.
        val otherImages = allPendingImages.filter { it.imageType != "signature" && !it.uploaded }
        
        // Upload signature images first
        signatureImages.forEach { image ->
            try {
                uploadImage(image)
            } catch (e: Exception) {
                Log.e(tag, "Error uploading signature image ${image.id}", e)
                incrementRetryCount(image)
            }
        }
        
        // Then upload other images
        otherImages.forEach { image ->
            try {
                uploadImage(image)
            } catch (e: Exception) {
                Log.e(tag, "Error uploading image ${image.id}", e)
                incrementRetryCount(image)
            }
        }
    }
    
    /**
     * Two network steps with a DB write between them: the allocation is saved before the PUT, so a
     * retry reuses the same fileId and URL. Example: an image whose PUT failed keeps its
     * presignedUrl, and the next sync goes straight to step 2.
     */
    private suspend fun uploadImage(image: PendingImageUploadEntity) {
        if (image.uploaded) return
        
        var currentImage = image
        
        // Step 1: Get image allocation if not already done
        val presignedUrl = if (image.presignedUrl.isNullOrEmpty()) {
            // Determine content type based on image type
            val contentType = if (image.imageType == "signature") "image/png" else "image/jpeg"
            // The content type is picked the same way as in uploadImageToPresignedUrl, so
            // allocation and PUT use the same type for a given imageType.
            val allocation = getImageAllocationForSync(image.heroId, image.apiToken, contentType)
            if (allocation == null) {
                Log.w(tag, "Failed to get image allocation for image ${image.id}")
                // A missing allocation counts as one failed attempt; only the higher retryCount is
                // written.
                incrementRetryCount(image)
                return
            }
            
            // Update image with allocation data
            currentImage = image.copy(
                fileId = allocation.data.fileId.toString(),
                presignedUrl = allocation.data.presignedUrl
            )
            // Saving now keeps the fileId and URL even if the upload below fails or the process
            // stops.
            dao.updatePendingImage(currentImage)
            
            allocation.data.presignedUrl
        } else {
            image.presignedUrl
        }
        
        // Step 2: Upload image to presigned URL
        val imageUri = Uri.parse(currentImage.imageUri)
        // presignedUrl is non-null on both branches here, since the else branch runs only when the
        // stored URL is neither null nor empty.
        val uploadSuccess = uploadImageToPresignedUrl(presignedUrl!!, imageUri, currentImage)
        
        if (uploadSuccess) {
            // Mark as uploaded
            currentImage = currentImage.copy(uploaded = true, retryCount = 0)
            dao.updatePendingImage(currentImage)
            Log.d(tag, "Successfully uploaded image ${currentImage.id} (type: ${currentImage.imageType})")
            
            // If this is a signature, update the report with signatureId
            if (currentImage.imageType == "signature" && currentImage.fileId != null) {
                updateReportWithSignatureId(currentImage.reportId, currentImage.fileId)
            }
            
            // If this is an item image, update the report with the image fileId
            if (currentImage.imageType == "item" && currentImage.fileId != null && 
                currentImage.checklistItemId != null) {
                updateReportWithImageFileId(
                    currentImage.reportId, 
                    currentImage.checklistItemId, 
                    currentImage.fileId
                )
            }
            
            // Check if all images for this report are uploaded
            checkAndUpdateReportImageStatus(currentImage.reportId)
        } else {
            incrementRetryCount(currentImage)
        }
    }
    
    /**
     * Takes one ready report at a time and asks the DAO again after each success; the loop ends
     * when none is left or at the first failure or exception, leaving later reports for the next
     * sync.
     */
    private suspend fun submitPendingReports() {
        Log.d(tag, "Checking for reports ready to submit...")
        var report = dao.getNextReportWithAllImagesUploaded()
        
        // Diagnostic only: when nothing is ready it logs each pending report's flag and count, and
        // the while loop below does not run.
        if (report == null) {
            Log.d(tag, "No reports found with all images uploaded")
            // Let's check all pending reports
            val allReports = dao.getAllPendingReports()
            Log.d(tag, "Total pending reports: ${allReports.size}")
            allReports.forEach { r ->
                val imageCount = dao.getPendingImageCountForReport(r.id)
                Log.d(tag, "Report ${r.id}: allImagesUploaded=${r.allImagesUploaded}, pendingImages=$imageCount")
            }
        }
        
        while (report != null) {
            try {
                Log.d(tag, "Attempting to submit report ${report.id}")
                val success = submitReport(report)
                
                if (success) {
                    // Delete report and its images
                    val reportId = report.id
                    // Image rows are deleted before the report row, so no image row is left for a
                    // report that is already gone.
                    dao.deletePendingImagesForReport(reportId)
                    dao.deletePendingReport(report)
                    Log.d(tag, "Successfully submitted report ${report.id}")
                    
                    // Show success toast on main thread
                    withContext(Dispatchers.Main) {
                        // A Toast has to be shown on the main thread, hence the switch away from
                        // IO.
                        Toast.makeText(context, "Report submitted successfully", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Increment retry count
                    val updatedReport = report.copy(retryCount = report.retryCount + 1)
                    dao.updatePendingReport(updatedReport)
                    Log.w(tag, "Failed to submit report ${report.id}, retry count: ${updatedReport.retryCount}")
                    
                    if (updatedReport.retryCount >= maxRetryCount) {
                        Log.w(tag, "Report ${report.id} exceeded max retry count, keeping for manual review")
                    }
                    // The failed report is still the oldest ready one: the next sync retries it.
                    break
                }
            } catch (e: Exception) {
                Log.e(tag, "Error submitting report ${report.id}", e)
                // Increment retry count on error
                val updatedReport = report.copy(retryCount = report.retryCount + 1)
                dao.updatePendingReport(updatedReport)
                break
            }
            
            // Get next report
            report = dao.getNextReportWithAllImagesUploaded()
        }
    }
    
    /**
     * Posts the stored report JSON as a single form field; a non-2xx status, IOException or any
     * other exception becomes false, so submission failures reach the caller as a return value
     * instead of a throw.
     */
    private suspend fun submitReport(report: PendingInspectionReportEntity): Boolean = withContext(Dispatchers.IO) {
        try {
            val formBody = FormBody.Builder()
                .add("path", "dvir_create_inspection")
                .add("heroid", report.heroId.toString())
                .add("api_token", report.apiToken)
                .add("DriverInspection", report.reportJson)
                .build()

            // The token goes both into the Authorization header and into the api_token form field.
            val request = Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Authorization", report.apiToken)
                .url("${ApiInfo.currentFWBaseUrl}/api/v1/mobile_api_bridge/connect")
                .post(formBody)
                .build()

            val client = OkHttpClient()
            
            // use closes the response before the result leaves withContext.
            client.newCall(request).execute().use { response: Response ->
                if (response.isSuccessful) {
                    Log.d(tag, "Report ${report.id} submitted successfully")
                    return@withContext true
                } else {
                    Log.e(tag, "Failed to submit report ${report.id}: ${response.message}")
                    return@withContext false
                }
            }
        } catch (e: IOException) {
            Log.e(tag, "Network error submitting report ${report.id}", e)
            return@withContext false
        } catch (e: Exception) {
            Log.e(tag, "Error submitting report ${report.id}", e)
            return@withContext false
        }
    }
    
    /**
     * Returns null on a non-2xx status, an empty body or any exception, so uploadImage treats all
     * of them as one failed attempt; a parsed body supplies data.fileId and data.presignedUrl.
     */
    private suspend fun getImageAllocationForSync(heroId: Int, apiToken: String, contentType: String = "image/jpeg"): DVIRImageAllocation? = withContext(Dispatchers.IO) {
        try {
            val formBody = FormBody.Builder()
                .add("path", "dvir_get_image_allocation")
                .add("heroid", heroId.toString())
                .add("api_token", apiToken)
                .add("content_type", contentType)
                .build()

            val request = Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Authorization", apiToken)
                .url("${ApiInfo.currentFWBaseUrl}/api/v1/mobile_api_bridge/connect")
                .post(formBody)
                .build()

            val client = OkHttpClient()
            
            client.newCall(request).execute().use { response: Response ->
                if (response.isSuccessful) {
                    // A missing body becomes an empty string, which falls through to the null
                    // result.
                    val responseBody = response.body?.string() ?: ""
                    if (responseBody.isNotEmpty()) {
                        return@withContext Gson().fromJson(responseBody, DVIRImageAllocation::class.java)
                    }
                }
                return@withContext null
            }
        } catch (e: Exception) {
            Log.e(tag, "Error getting image allocation", e)
            return@withContext null
        }
    }
    
    /**
     * Sends the raw file bytes with PUT and no Authorization header, only the URL and body;
     * returns true only for a 2xx response.
     */
    private suspend fun uploadImageToPresignedUrl(presignedUrl: String, imageUri: Uri, imageEntity: PendingImageUploadEntity): Boolean = withContext(Dispatchers.IO) {
        try {
            // Convert URI to file
            val file = uriToFile(imageUri, context)
            if (file == null) {
                Log.e(tag, "Failed to convert URI to file: $imageUri")
                return@withContext false
            }

            // The inner try/finally removes a cache copy whether the PUT succeeds, fails or
            // throws.
            try {
                val contentType = if (imageEntity.imageType == "signature") "image/png" else "image/jpeg"
                val requestBody = file.asRequestBody(
                    contentType.toMediaType()
                )

                val request = Request.Builder()
                    .url(presignedUrl)
                    .put(requestBody)
                    .build()

                val client = OkHttpClient()
                
                client.newCall(request).execute().use { response: Response ->
                    if (response.isSuccessful) {
                        return@withContext true
                    } else {
                        Log.e(tag, "Failed to upload image: ${response.code} - ${response.message}")
                        return@withContext false
                    }
                }
            } finally {
                // Remove the cache copy; a file used in place is left alone.
                if (file.path != File(imageUri.path ?: "").path) {
                    file.delete()
                }
            }
        } catch (e: IOException) {
            Log.e(tag, "Network error uploading image", e)
            return@withContext false
        } catch (e: Exception) {
            Log.e(tag, "Error uploading image", e)
            return@withContext false
        }
    }
    
    /**
     * An existing file URI is used in place; any other URI, or a file URI whose file is missing,
     * is copied into a new cacheDir file named with the current milliseconds. Returns null when
     * the resolver gives no stream or any exception occurs.
     */
    private fun uriToFile(uri: Uri, context: Context): File? {
        return try {
            if (uri.scheme == "file") {
                // If it's already an existing file, just use it
                val path = uri.path
                if (path != null) {
                    val file = File(path)
                    if (file.exists()) {
                        return file
                    }
                }
            }

            // Otherwise read through the content resolver and save to a temp file
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                return null
            }

            // The name has no extension; the media type comes from the request body, not the file
            // name.
            val tempFile = File(context.cacheDir, "temp_image_${System.currentTimeMillis()}")
            FileOutputStream(tempFile).use { output ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // read returns -1 at end of stream, and each pass writes only the bytesRead bytes
                // actually filled in the 4096-byte buffer.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
            inputStream.close()

            tempFile
        } catch (e: Exception) {
            Log.e(tag, "Error converting URI to file: ${e.message}", e)
            null
        }
    }
    
    /**
     * Sets allImagesUploaded only when the DAO's count for the report is zero; a nonzero count or
     * a missing report leaves everything unchanged.
     */
    private fun checkAndUpdateReportImageStatus(reportId: Long) {
        val pendingImageCount = dao.getPendingImageCountForReport(reportId)
        Log.d(tag, "Checking report $reportId: pending images = $pendingImageCount")
        if (pendingImageCount == 0) {
            // All images uploaded for this report
            val report = dao.getPendingReportById(reportId)
            report?.let {
                val updatedReport = it.copy(allImagesUploaded = true)
                dao.updatePendingReport(updatedReport)
                Log.d(tag, "All images uploaded for report $reportId, marked as ready for submission")
            }
        }
    }
    
    /**
     * Writes the signature's fileId into SignatureId only when that field is absent, JSON null or
     * an empty string; a non-empty value is kept, and a non-primitive value makes the method
     * return with no change. Errors, including unparsable report JSON, are logged and swallowed.
     */
    private fun updateReportWithSignatureId(reportId: Long, signatureId: String) {
        try {
            val report = dao.getPendingReportById(reportId)
            report?.let {
                // Parse the report JSON
                val gson = Gson()
                val reportJson = gson.fromJson(it.reportJson, JsonObject::class.java)
                
                // Check if SignatureId needs to be updated
                // Don't overwrite an existing signatureId
                val currentSignatureId = if (reportJson.has("SignatureId") && !reportJson.get("SignatureId").isJsonNull) {
                    if (reportJson.get("SignatureId").isJsonPrimitive) {
                        reportJson.get("SignatureId").asString
                    } else {
                        return
                    }
                } else {
                    ""
                }
                
                if (currentSignatureId.isEmpty()) {
                    // Update the SignatureId field only if it's empty
                    reportJson.addProperty("SignatureId", signatureId)
                    
                    // Convert back to JSON string
                    val updatedJson = gson.toJson(reportJson)
                    
                    // Update the report entity
                    val updatedReport = it.copy(reportJson = updatedJson)
                    dao.updatePendingReport(updatedReport)
                    
                    Log.d(tag, "Updated report $reportId with signatureId: $signatureId")
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Error updating report with signatureId", e)
        }
    }
    
    /**
     * The new count is one above the passed copy's retryCount, not above a fresh DB read, and the
     * whole row is written back from that copy.
     */
    private fun incrementRetryCount(image: PendingImageUploadEntity) {
        val updatedImage = image.copy(retryCount = image.retryCount + 1)
        dao.updatePendingImage(updatedImage)
        
        if (updatedImage.retryCount >= maxRetryCount) {
            Log.w(tag, "Image ${image.id} exceeded max retry count")
        }
    }
    
    /**
     * Finds the DriverInspectionItem whose DriverInspectionTemplateItemId equals checklistItemId
     * and appends fileId to its DriverInspectionItemPicture array, creating the array when it is
     * missing or not an array. A missing report, no item array or no matching item means nothing
     * is saved.
     */
    private fun updateReportWithImageFileId(reportId: Long, checklistItemId: Int, fileId: String) {
        try {
            val report = dao.getPendingReportById(reportId)
            report?.let {
                // Parse the report JSON
                val gson = Gson()
                val reportJson = gson.fromJson(it.reportJson, JsonObject::class.java)
                
                // Find the DriverInspectionItem array
                if (reportJson.has("DriverInspectionItem") && reportJson.get("DriverInspectionItem").isJsonArray) {
                    val driverInspectionItems = reportJson.getAsJsonArray("DriverInspectionItem")
                    
                    // Find the item with matching DriverInspectionTemplateItemId
                    for (itemElement in driverInspectionItems) {
                        if (itemElement.isJsonObject) {
                            val item = itemElement.asJsonObject
                            // asInt throws when the id is not numeric; the outer catch then logs
                            // and skips the whole update.
                            if (item.has("DriverInspectionTemplateItemId") && 
                                item.get("DriverInspectionTemplateItemId").asInt == checklistItemId) {
                                
                                // Get or create the DriverInspectionItemPicture array
                                val pictures = if (item.has("DriverInspectionItemPicture") && 
                                                  item.get("DriverInspectionItemPicture").isJsonArray) {
                                    item.getAsJsonArray("DriverInspectionItemPicture")
                                } else {
                                    JsonArray()
                                }
                                
                                // Check if we already have this fileId to avoid duplicates
                                var fileIdExists = false
                                // Example: pictures ["7"] with fileId "7" stays unchanged and is
                                // not saved; with fileId "9" it becomes ["7","9"], so a repeated
                                // successful upload never adds the same id twice.
                                for (i in 0 until pictures.size()) {
                                    if (pictures.get(i).asString == fileId) {
                                        fileIdExists = true
                                        break
                                    }
                                }
                                
                                // Add the fileId if it doesn't exist
                                if (!fileIdExists) {
                                    pictures.add(fileId)
                                    // Needed when pictures is a new JsonArray; for an existing
                                    // array it puts the same array back.
                                    item.add("DriverInspectionItemPicture", pictures)
                                    
                                    // Convert back to JSON string
                                    val updatedJson = gson.toJson(reportJson)
                                    
                                    // Update the report entity
                                    val updatedReport = it.copy(reportJson = updatedJson)
                                    dao.updatePendingReport(updatedReport)
                                    
                                    Log.d(tag, "Updated report $reportId with fileId $fileId for checklist item $checklistItemId")
                                }
                                // Stops at the first matching item whether or not anything was
                                // added, so later items with the same id are never changed.
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Error updating report with image fileId", e)
        }
    }
}
