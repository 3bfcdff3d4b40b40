/*
 * Builds the defect page of the DVIR flow and moves its photos to the server. DefectScreen looks
 * up one checklist item by id and shows a StatusDropdown over four options. Picking "Defective"
 * (index 2) reveals ShowDefectOptions, where the note is edited and ImageGalleryWithRemove adds
 * photos from the picker or the camera. Each added photo goes through cameraCaptureUploads, which
 * attaches it to the item by its local URI first. When the device is online, getImageAllocation
 * then asks for a presigned URL, sendImageToPresignedUrl PUTs a copy of the file there, and the
 * returned file id is stored on the item.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.ew.fleetwatcherdriverdevice.common.currentConnectivityState
import com.ew.fleetwatcherdriverdevice.data.dvir.UriUtils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DVIRImageAllocation
import com.ew.fleetwatcherdriverdevice.data.sync.OfflineSubmissionHelper
import com.ew.fleetwatcherdriverdevice.presentation.components.OfflineBanner
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import unnamed.ChecklistItem
import unnamed.ImageReference
import unnamed.SharedDvirViewModel

class DvirDefectActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

    }
}

/**
 * Shows the note field and the gallery for one item, faded in and out by
 * shouldDisplayDefectOptions. The note is remembered from item.note without a key, so a later
 * change to item.note made elsewhere is not shown while this stays composed.
 */
@Composable
fun ShowDefectOptions(
    shouldDisplayDefectOptions: Boolean = false,
    heroId: Int,
    apiToken: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    item: ChecklistItem
) {
    // Remember the text input from the user
    var text by remember { mutableStateOf(item.note) }

    // AnimatedVisibility drops its content while hidden, so the note and gallery state are built
    // again each time the options reappear.
    AnimatedVisibility(
        visible = shouldDisplayDefectOptions,
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        Column(modifier = Modifier) {
            Text(
                text = "Description",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .align(Alignment.End),
                fontSize = 12.sp,
                fontWeight = FontWeight.Light
            )
            // Each keystroke writes the note into the item and pushes the item to the view model,
            // so no separate save step is needed.
            TextField(
                value = text,

                onValueChange = { newText ->
                    text = newText
                    item.note = newText
                    sharedChecklistViewModel.updateChecklistItem(item)

                },
                modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth()
            )
            ImageGalleryWithRemove(
                heroId = heroId,
                apiToken = apiToken,
                sharedChecklistViewModel,
                item
            )
        }
    }


}

/**
 * Asks the server for an upload slot and returns the parsed DVIRImageAllocation. It returns null
 * on a null token, a failed send, a non-2xx status, an empty body or a parse error. It blocks the
 * calling thread on a latch until the OkHttp callback finishes, so it must run off the main
 * thread; cameraCaptureUploads calls it inside Dispatchers.IO.
 */
fun getImageAllocation(
    heroId: Int, apiToken: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    contentType: String = "image/jpeg"
): DVIRImageAllocation? {
    var imageAllocation: DVIRImageAllocation? = null
    // The latch has a count of one. Every path below counts it down exactly once, whether or not a
    // request was sent, so the await at the end returns.
    val latch = CountDownLatch(1)


    //Arguments and Data Retrieval
    val request: Request?
    val formBody = FormBody.Builder()
            .add("path", "dvir_get_image_allocation")
            .add("heroid", heroId.toString())
            .add("api_token", apiToken ?: "")
            .add("content_type", contentType)
            .build()


    // Build the request
     request = apiToken?.let {
        // The request is built only when apiToken is non-null. With a null token it stays null,
        // and the function returns null without using the network.
        sharedChecklistViewModel.createDvirRequest(
                formBody,
                it
        )
    }

    // Enqueue the request and handle the response
    val client = OkHttpClient()

    if (request != null) {
        client.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        Log.e("OkHttp Error", "Denial request failed to send.")
                        latch.countDown()
                    }

                    // Runs on an OkHttp worker thread. The result is handed back through the
                    // captured imageAllocation variable, and the latch countdown makes that write
                    // visible to the waiting caller.
                    override fun onResponse(call: Call, response: Response) {
                        response.use {
                            if (!response.isSuccessful) {
                                Log.e(
                                        "OkHttp Error",
                                        "Unexpected code " + response.code + " ----- " + call
                                )
                                latch.countDown()
                                return
                            }else{
                                try {
                                // A null body becomes "", which is logged as empty and leaves the
                                // result null. Malformed JSON makes Gson throw; the exception is
                                // caught below and the result also stays null.
                                val responseString = response.body?.string() ?: ""

                                // Check if response is empty
                                if (responseString.isNotEmpty()) {
                                    // Deserialize from JSON to ImageAllocation
                                    imageAllocation = Gson().fromJson(responseString, DVIRImageAllocation::class.java)

                                    // Log the server response
                                    println(responseString)

                                } else {
                                    // Handle the case where the response body is empty
                                    Log.w("getImageAllocation", "Empty response body received.")
                                }
                            } catch (e: Exception) {
                                // Catch any exceptions during processing
                                Log.e("getImageAllocation", "Error processing response: ${e.message}",
                                    e)
                            } finally {
                                // Ensure latch is counted down
                                latch.countDown()
                            }
                            }
                        }
                    }
                })
    } else {
        latch.countDown()
    }
    // Waits with no timeout, so the caller stays blocked until OkHttp reports success or failure.
    latch.await()
    return imageAllocation
}

/**
 * onSuccess is called only for a 2xx upload; offline, a transport failure, a non-2xx status or a
 * URI that cannot be copied to a file reach onError.
 */
fun sendImageToPresignedUrl(presignedUrl: String, imageUri: Uri, context: Context, onSuccess: () -> Unit, onError: (String) -> Unit) {
    // No upload is tried while offline. onError runs at once on the caller's thread, and
    // cameraCaptureUploads then leaves the image without a file id.
    if (!OfflineSubmissionHelper.isNetworkAvailable(context)) {
        Log.w("sendImageToPresignedUrl", "Network not available, image upload will be handled during sync")
        onError("Network not available")
    } else {
        // Proceed with the upload if online
        val client = OkHttpClient()
        
        // The content URI is copied into a cache file first, because asRequestBody needs a File.
        // If the copy fails, onError runs and nothing is sent.
        val imageFile = uriToFile(imageUri, context) ?: return onError("Failed to convert URI to file")

        val requestBody = imageFile.asRequestBody("image/jpeg".toMediaType())
        val request = Request.Builder()
            .url(presignedUrl)
            .put(requestBody)
            .build()

        // The callbacks run on an OkHttp thread, not on the caller's thread. Both callbacks delete
        // the temporary file before they report, so it is removed whether or not the call
        // succeeds.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                imageFile.delete()
                Log.e("sendImageToPresignedUrl", "Upload failed: ${e.message}", e)
                onError("Upload failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                imageFile.delete()
                response.use {
                    if (response.isSuccessful) {
                        Log.d("sendImageToPresignedUrl", "Upload successful")
                        onSuccess()
                        print("Success")
                    } else {
                        // The server's error body is only logged. onError gets just the status
                        // code, as in "Upload failed with code 403".
                        val errorMessage = response.body?.string() ?: "No body"
                        Log.e("sendImageToPresignedUrl", "Upload failed with code ${response.code}: $errorMessage")
                        onError("Upload failed with code ${response.code}")
                    }
                }
            }
        })
    }
}
/**
 * Every call writes its own cache file, so a later call does not replace the content behind a File
 * returned earlier. Returns null when the resolver gives no stream, opening it throws or the copy throws.
 */
fun uriToFile(uri: Uri, context: Context): File? {
    // Opening the stream can throw, for example when read permission for the URI is gone. That
    // case is logged and returns null before any file is made.
    val inputStream: InputStream? = try {
        context.contentResolver.openInputStream(uri)
    } catch (e: Exception) {
        Log.e("uriToFile", "Error opening URI: ${e.message}", e)
        return null
    }
    // A random UUID per call keeps the names in cacheDir unique. The name has no extension,
    // because the MIME type is set on the request body instead.
    val tempFile = File(context.cacheDir, "temp_image_${UUID.randomUUID()}")

    // With a null stream the ?.use is skipped and null is returned. Otherwise use closes the input
    // after the copy, and the inner use closes the file.
    return inputStream?.use { input ->
        try {
            tempFile.outputStream().use { output ->
                input.copyTo(output)
                output.flush()
            }
            tempFile
        } catch (e: Exception) {
            Log.e("uriToFile", "Error converting URI to file: ${e.message}", e)
            null
        }
    }
}

/**
 * Adds each picked image to the item in turn, as cameraCaptureUploads does for one photo.
 */
suspend fun pickMediaUploads(
    context: Context,
    uris: List<Uri>,
    sharedChecklistViewModel: SharedDvirViewModel,
    item: ChecklistItem,
    imageItems: SnapshotStateList<ImageItem>,
    heroId: Int,
    apiToken: String?
) {
    // The uploads run one after another in list order, because each cameraCaptureUploads call
    // suspends until its upload finishes. Three picked photos make three separate allocation
    // requests.
    uris.forEach { uri ->
        cameraCaptureUploads(context, uri, imageItems, item, sharedChecklistViewModel, heroId, apiToken)
    }
}

/**
 * Shows the image and adds it to the item at once, then uploads it when online. Its file id stays
 * null until the upload is done, so OfflineSubmissionHelper queues it with an offline report.
 */
suspend fun cameraCaptureUploads(
    context: Context,
    uri: Uri,
    imageItems: SnapshotStateList<ImageItem>,
    item: ChecklistItem,
    sharedChecklistViewModel: SharedDvirViewModel,
    heroId: Int,
    apiToken: String?
) {
    // The gallery keys its cards by URI, so an image already shown is not added twice.
    if (imageItems.any { it.uri == uri }) return
    // The item gets the image right away, in three places kept in step: item.images, the
    // item.imageUri string list and the gallery's imageItems. The view model is told before any
    // network use.
    val image = ImageReference(uri.toString())
    item.images.add(image)
    item.imageUri = (item.imageUri ?: emptyList()) + image.localUriString
    imageItems += ImageItem(uri = uri, fileId = null)
    sharedChecklistViewModel.updateChecklistItem(item)

    // When offline, the function ends here; the image is shown and its file id stays null.
    if (!OfflineSubmissionHelper.isNetworkAvailable(context)) return
    // The network calls run on Dispatchers.IO because getImageAllocation blocks on its latch. The
    // block yields the file id as a String, or null when no allocation came back or the upload
    // failed.
    val fileId = withContext(Dispatchers.IO) {
        val allocation = getImageAllocation(heroId, apiToken, sharedChecklistViewModel) ?: return@withContext null
        // suspendCoroutine turns the callback pair into a Boolean. sendImageToPresignedUrl calls
        // exactly one of onSuccess or onError per call, so the continuation is resumed once.
        val uploaded = suspendCoroutine { continuation ->
            sendImageToPresignedUrl(allocation.data.presignedUrl, uri, context,
                onSuccess = { continuation.resume(true) },
                onError = { continuation.resume(false) })
        }
        if (uploaded) allocation.data.fileId.toString() else null
    } ?: return

    // The user can remove the card while the upload runs, and galleryItemContent then drops this
    // ImageReference. The identity check keeps the file id from being attached to an image that is
    // gone.
    if (item.images.none { it === image }) return
    image.fileId = fileId
    // The card is replaced by a copy that carries the file id. An index of -1 means the card was
    // removed in the meantime, so nothing is replaced.
    val index = imageItems.indexOfFirst { it.uri == uri }
    if (index != -1) imageItems[index] = ImageItem(uri = uri, fileId = fileId)
    // Appending builds a new list, so item.imageId gets a new value. The LaunchedEffect in
    // ImageGalleryWithRemove is keyed on item.imageId.
    item.imageId = (item.imageId ?: emptyList()) + fileId
    sharedChecklistViewModel.updateChecklistItem(item)
}

/**
 * Gallery for one checklist item, with picker and camera buttons. imageItems is local UI state
 * seeded from item.images. Additions go through cameraCaptureUploads and removals through
 * galleryItemContent, and both of them also update the item.
 */
@Composable
fun ImageGalleryWithRemove(
    heroId: Int,
    apiToken: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    item: ChecklistItem
) {
    val context = LocalContext.current
    val imageItems = remember { mutableStateListOf<ImageItem>() }
    // Holds the MediaStore URI created before the camera is launched, so the result callback knows
    // which entry was filled or must be deleted.
    val cameraImageUri = remember { mutableStateOf<Uri?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Seeds the gallery from item.images and runs again whenever item.imageId changes, adding
    // cards only for URIs not yet shown. Existing cards are matched by URI and left as they are,
    // so their fileId is not refreshed here.
    LaunchedEffect(item.imageId) {
        item.images.forEach { image ->
            // Skip images whose URI is already shown
            if (imageItems.none { it.uri == Uri.parse(image.localUriString) }) {
                imageItems += ImageItem(
                    uri = Uri.parse(image.localUriString),
                    fileId = image.fileId,
                )
            }
        }
    }

    // Picker Launcher
    val pickMedia = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia()
    ) { imageUris ->

        imageUris.forEach { uri ->
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Read permission on each picked URI is made persistable first, so the URIs stay readable
        // later. The uploads then run in the composable's coroutine scope, which is cancelled if
        // the gallery leaves the composition.
        coroutineScope.launch {
            pickMediaUploads(
                context,
                imageUris,
                sharedChecklistViewModel,
                item,
                imageItems,
                heroId,
                apiToken,
            )
        }
    }

    // Take Photo Launcher
    val takePicture =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                // isSuccess means the camera wrote to the URI inserted before launch. That URI is
                // then handled like a picked photo.
                val cameraUri = cameraImageUri.value
                if (cameraUri != null) {
                    coroutineScope.launch {
                        cameraCaptureUploads(
                            context,
                            cameraUri,
                            imageItems,
                            item,
                            sharedChecklistViewModel,
                            heroId,
                            apiToken
                        )
                    }

                }
            } else {
                // On cancel or failure, the empty MediaStore entry created before launch is
                // deleted, so no blank image is left in the device's media store.
                cameraImageUri.value?.let { context.contentResolver.delete(it, null, null) }
            }
        }

    // Reached when the camera permission was missing. On grant it repeats the button's steps: it
    // inserts a MediaStore entry and launches the camera with it. A denial does nothing.
    val requestPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Permission was granted, proceed with operations that require the camera permission.
                val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val imageFileName = "JPEG_${timeStamp}"
                val contentValues =
                    ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        // The RELATIVE_PATH column exists from API 29, which is why this check
                        // requires a version above P.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
                        }
                    }
                // insert can return null, and in that case the camera is not launched.
                cameraImageUri.value =
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                    )
                // Now it's safe to launch the camera
                cameraImageUri.value?.let { takePicture.launch(it) }
            }
        }



    Column(Modifier.padding(16.dp)) {
        Row {
            Button(
                onClick = {
                    pickMedia.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) {

                /* Button for Picking a Photo */
                Text("Pick photos")
            }
            Spacer(Modifier.size(16.dp))
            // The entry's values are built first, but the MediaStore row is inserted only when the
            // permission is already held. Otherwise the permission launcher builds its own values
            // after the grant. The name is "JPEG_" followed by a timestamp in the form
            // yyyyMMdd_HHmmss, so it has one-second resolution.
            Button(
                onClick = {
                    val timeStamp: String =
                        SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                    val imageFileName = "JPEG_${timeStamp}"
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
                        }
                    }
                    // Check if permission is already granted
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        cameraImageUri.value = context.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues
                        )
                        // Permission already granted, proceed with flow
                        cameraImageUri.value?.let { takePicture.launch(it) }
                    } else {
                        // Permission not granted, request it
                        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }) {

                /* Button for Taking a Photo */
                Text("Take a photo")
            }
        }
        Spacer(Modifier.height(16.dp))
        LazyRow {
            // LazyRow needs unique keys, so this URI-string key relies on the duplicate checks in
            // the LaunchedEffect and in cameraCaptureUploads.
            items(imageItems, key = { it.uri.toString() }) { imageItem ->
                galleryItemContent(
                    imageItems,
                    item,
                    sharedChecklistViewModel,
                    imageItem
                )
            }
        }
    }
}


/**
 * One gallery card; removing it takes the image off the item, with its file id if it was uploaded.
 */
@Composable
fun galleryItemContent(
    imageItems: SnapshotStateList<ImageItem>,
    item: ChecklistItem,
    sharedChecklistViewModel: SharedDvirViewModel,
    imageItem: ImageItem
) {
    ImageWithRemoveButton(uri = imageItem.uri) {
        val uriString = imageItem.uri.toString()
        // The file ids are read before the images are removed, because removing them drops the
        // references that hold those ids. An image removed before its upload finished has no file
        // id, so imageId is left unchanged.
        val fileIds = item.images.filter { it.localUriString == uriString }.mapNotNull { it.fileId }
        imageItems.removeAll { it.uri == imageItem.uri }
        item.images.removeAll { it.localUriString == uriString }
        // minus with one element removes the first matching URI string from imageUri, while minus
        // with a set removes every matching id from imageId. A null list stays null.
        item.imageUri = item.imageUri?.minus(uriString)
        item.imageId = item.imageId?.minus(fileIds.toSet())
        sharedChecklistViewModel.updateChecklistItem(item)
    }
}
/**
 * Card showing a decoded preview with a remove button in its top end corner. UriUtils decodes the
 * bitmap on every recomposition. When it returns null, the card shows only the button.
 */
@Composable
fun ImageWithRemoveButton(uri: Uri, onRemove: () -> Unit) {
    val context = LocalContext.current
    val uriUtils = UriUtils()

    val bitmap = uriUtils.uriToBitmap(context, uri)

    val imageBitmap = bitmap?.asImageBitmap()

    Card(
        Modifier.padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 16.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 10.dp
        ),

        ) {
        Box(modifier = Modifier.height(200.dp)) {
            if (imageBitmap != null) {
                Image(
                    bitmap = imageBitmap,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().clip(
                        RoundedCornerShape(
                            bottomEnd = 18.dp,
                            bottomStart = 18.dp
                        )
                    ),
                    contentScale = ContentScale.Fit
                )
            }
            // The gray circle in the top end corner is the remove control. Padding is applied
            // before background, so the circle is inset by 8 dp.
            IconButton(
                onClick = { onRemove() },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .background(Color.Gray, CircleShape)
            ) {
            }
        }
    }
}

/**
 * Searchable dropdown for an item's status. selectedIndex starts from initialIndex and is kept by
 * remember, so a later change to initialIndex does not reset it. The text shows
 * options[selectedIndex] unless a search has been typed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatusDropdown(
    options: List<String>,
    sharedChecklistViewModel: SharedDvirViewModel,
    onOptionSelected: (String) -> Unit,
    onDefectOptionsVisibilityChanged: (Boolean) -> Unit,
    initialIndex: Int,
    id: String,
    modifier: Modifier = Modifier,
    label: String = "Select an option",
    item: ChecklistItem
) {
    val expanded = remember { mutableStateOf(false) }
    val selectedOptionText = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    val requester = remember { FocusRequester() }
    val selectedIndex = remember { mutableIntStateOf(initialIndex) }

    // Case-insensitive substring match on the typed text; for example, "pass" keeps only "Passed".
    // An empty query keeps every option.
    val filteredOptions = options.filter { option ->
        option.contains(searchQuery.value, ignoreCase = true)
    }

    // Resets the shown text to the selected option whenever no search is in progress.
    // selectedIndex must be a valid index into options.
    if (searchQuery.value.isEmpty()) selectedOptionText.value = options[selectedIndex.intValue]

    Column(modifier = modifier.padding(8.dp)) {
        // Each expand or collapse toggles the menu. Focus moves to the text field when the menu
        // opens, so typing starts a search right away.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = {
                expanded.value = !expanded.value
                if (expanded.value) {
                    // Request focus when dropdown is expanded
                    requester.requestFocus()
                }
            }
        ) {
            // Example: with "Passed" shown, typing "v" arrives as "Passedv". removePrefix leaves
            // "v", and the menu opens filtered to "Defective". Once a query exists, the whole text
            // is treated as the query.
            TextField(
                value = selectedOptionText.value,
                onValueChange = {
                    // The first key is typed after the option shown, so only what was typed is searched.
                    val typed = if (searchQuery.value.isEmpty()) it.removePrefix(selectedOptionText.value) else it
                    searchQuery.value = typed
                    selectedOptionText.value = typed
                    expanded.value = true
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
                    .height(56.dp)
                    .focusRequester(requester),
                label = { Text(label) },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(
                        expanded = expanded.value
                    )
                }
            )

            // Dismissing only closes the menu. The typed query and text stay until an option is
            // picked.
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                statusDropdownMenuItems(
                    filteredOptions,
                    onOptionSelected,
                    options,
                    sharedChecklistViewModel,
                    item,
                    onDefectOptionsVisibilityChanged,
                    selectedOptionText,
                    searchQuery,
                    selectedIndex,
                    expanded,


                    )
            }
        }
    }
}

/**
 * The options that match the search; a pick stores its position in options as the item's status
 * and shows the defect options only for Defective (2).
 */
@Composable
fun ColumnScope.statusDropdownMenuItems(
    filteredOptions: List<String>,
    onOptionSelected: (String) -> Unit,
    options: List<String>,
    sharedChecklistViewModel: SharedDvirViewModel,
    item: ChecklistItem,
    onDefectOptionsVisibilityChanged: (Boolean) -> Unit,
    selectedOptionText: MutableState<String>,
    searchQuery: MutableState<String>,
    selectedIndex: MutableIntState,
    expanded: MutableState<Boolean>
) {
    // A pick stores the option's position in the full list, not in the filtered one. Picking
    // "Defective" from a search that left only that option still stores 2. Clearing searchQuery
    // makes the text follow selectedIndex again.
    filteredOptions.forEach { option ->
        DropdownMenuItem(
            text = { Text(option) },
            onClick = {
                val index = options.indexOf(option)
                selectedIndex.intValue = index
                selectedOptionText.value = option
                searchQuery.value = ""
                expanded.value = false
                sharedChecklistViewModel.updateChecklistItemStatus(item, index)
                onDefectOptionsVisibilityChanged(index == 2)
                onOptionSelected(option)
            }
        )
    }
}
/**
 * Defect page for the "DvirDefect/{checklistItemId}" route. id must parse as an Int. When
 * getChecklistItemById returns null, the page shows only the top bar, the banner and the
 * "Inspection" label.
 */
@Composable
fun DefectScreen(
    modifier: Modifier,
    NavController: NavHostController,
    sharedChecklistViewModel: SharedDvirViewModel,
    id: String,
    apiToken: String?,
    heroId: Int
) {
    val connectionState by currentConnectivityState()
    val checklistItem = sharedChecklistViewModel.getChecklistItemById(id.toInt())
    val options = listOf("N/A", "Passed", "Defective", "Not Inspected")
    val shouldDisplayDefectOptions = remember { mutableStateOf(false) }
    /*
    This is the index of the initial option that will be set for the user in the default option slot on the
    include defect options slide down
     */
    val selectedIndex = remember { mutableStateOf(0) }
    // The item's status sets the dropdown's starting option: 0 N/A, 1 Passed, 2 Defective, 3 Not
    // Inspected. A null status starts at 3, "Not Inspected".
    if (checklistItem?.status != null) {
        selectedIndex.value = checklistItem.status!!
    } else {
        selectedIndex.value = 3
    }
    // Shows the defect options on entry when the status is already 2, and checks again whenever
    // the status changes. A pick in the dropdown also sets this value directly through
    // onDefectOptionsVisibilityChanged.
    LaunchedEffect(checklistItem?.status) {
        shouldDisplayDefectOptions.value = checklistItem != null && checklistItem.status == 2

    }
    val context = LocalContext.current
    Column(
        modifier = modifier

    ) {
        DvirTopAppBar("Inspect", {}, NavController, false, context)
        OfflineBanner(connectionState)

        Column(
            modifier = Modifier
        ) {

            if (checklistItem != null) {
                Text(
                    checklistItem.title,
                    modifier = Modifier
                        .padding(start = 16.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                )
                Text(
                    checklistItem.description,
                    modifier = Modifier
                        .padding(start = 16.dp)
                )

            }

            Row(
                modifier = Modifier
                    .background(
                        MaterialTheme
                            .colorScheme
                            .onSecondary
                    )
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),

                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically

            ) {
                Text(
                    "Inspection",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.CenterVertically)
                )
                if (checklistItem != null) {
                    StatusDropdown(
                        options = options,
                        sharedChecklistViewModel = sharedChecklistViewModel,
                        onOptionSelected = {},
                        onDefectOptionsVisibilityChanged = { shouldDisplayDefectOptions.value = it },
                        initialIndex = selectedIndex.value,
                        id = id,
                        item = checklistItem
                    )
                }


            }
        }

        /*
        Everything inside here is what appears once "Defective" is chosen.
         */
        if (checklistItem != null) {

            // Composed for any found item, but its content appears only while
            // shouldDisplayDefectOptions is true.
            ShowDefectOptions(
                shouldDisplayDefectOptions.value,
                heroId,
                apiToken,
                sharedChecklistViewModel,
                checklistItem
            )
        }
    }
}

fun getUriFromFileId(fileId: String, context: Context): Uri? {
    return null
}
