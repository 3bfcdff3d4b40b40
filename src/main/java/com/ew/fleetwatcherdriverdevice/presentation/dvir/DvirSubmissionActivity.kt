/*
 * Collects a driver's drawn signature for an inspection report and sends the report to the server,
 * with an offline save as the fallback. SignatureScreen records touch strokes as copies of Path
 * objects in a state list. On Submit, captureSignature renders those strokes onto a white bitmap.
 * When the device is online, the screen asks getImageAllocation for an upload slot, PUTs the PNG
 * bytes through sendByteArrayToPresignedUrl, stores the returned file id in the shared view model,
 * and then calls submitDvirRequest; when offline, it passes the bitmap straight to
 * submitDvirRequest. submitDvirRequest posts the report form and hands the report and bitmap to
 * OfflineSubmissionHelper when there is no network, an I/O failure or a non-2xx reply.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ew.fleetwatcherdriverdevice.common.currentConnectivityState
import com.ew.fleetwatcherdriverdevice.data.sync.OfflineSubmissionHelper
import com.ew.fleetwatcherdriverdevice.presentation.components.OfflineBanner
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import unnamed.SharedDvirViewModel

/**
 * Sends the report held by sharedChecklistViewModel as a form POST, or stores it offline. The
 * network callbacks run on an OkHttp background thread, which is why every toast is posted through
 * activity.runOnUiThread. signatureBitmap is read only by the offline saves; the online form
 * carries whatever the view model serialises, so callers pass null once the image has been
 * uploaded.
 */
fun submitDvirRequest(
    heroId: Int,
    apiToken: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    context: Context,
    onSuccess: () -> Unit,
    onError: (String) -> Unit,
    activity: Activity,
    signatureBitmap: Bitmap? = null
) {
    // First ensure the created date is set from the ViewModel or set it now if missing
    val reportData = sharedChecklistViewModel.reportData
    // The date is filled only when it is missing, so a value set earlier is kept. The pattern
    // gives a four-digit year, month and day, then 24-hour time with seconds.
    if (reportData?.createdDate == null) {
        // Format the current date as a string if it's not already set
        val currentDate = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(java.util.Date())

        sharedChecklistViewModel.updateCreatedDate(currentDate)
    }

    // Check network availability before attempting to submit
    if (!OfflineSubmissionHelper.isNetworkAvailable(context)) {
        Log.d("DVIR Submission", "Network not available, saving report offline")

        // Use API token directly, without exiting if it's null
        if (apiToken != null) {
            // A non-null result counts as a successful save. The bitmap is passed along so the
            // signature is stored with the report.
            val result = OfflineSubmissionHelper.saveReportOffline(
                context, heroId, apiToken, sharedChecklistViewModel, signatureBitmap
            )

            if (result != null) {
                activity.runOnUiThread {
                    Toast.makeText(
                        context,
                        "Report saved offline. Will be sent when internet is available.",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // Navigate to ReadyToGoFragment after saving offline
                val intent = Intent(context, MainActivity::class.java).apply {
                    putExtra("navigateTo", "ReadyToGoFragment")
                    // NEW_TASK lets startActivity work from a non-Activity context, and CLEAR_TOP
                    // removes any activities above an existing MainActivity in the task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context.startActivity(intent)
                // Closing this activity after the launch keeps back navigation from returning to
                // the signature screen.
                activity.finish()

                onSuccess() // Consider this a success since it will be synced later
                // Returning here skips the form submission below.
                return
            } else {
                activity.runOnUiThread {
                    Toast.makeText(context, "Failed to save report offline", Toast.LENGTH_SHORT).show()
                }
                onError("Failed to save report offline")
            }
        } else {
            // API token is null, but we should still inform the user appropriately
            activity.runOnUiThread {
                Toast.makeText(context, "API token missing. Cannot save report.", Toast.LENGTH_SHORT).show()
            }
            // No offline save is tried without a token, because the helper takes one as an
            // argument.
            onError("API token missing")
        }
    }

    // If we get here, network is available OR offline save failed
    // Continue with the regular submission
    val formBody = FormBody.Builder()
        .add("path", "dvir_create_inspection")
        .add("heroid", heroId.toString())
        .add("api_token", apiToken.toString())
        .add(
            "DriverInspection",
            sharedChecklistViewModel.convertDataToJson(sharedChecklistViewModel.checklistItems, sharedChecklistViewModel.reportData)
        )
        .build()

    // Only create request if apiToken is not null
    val request = if (apiToken != null) {
        // The ViewModel builds the actual Request from the form and token; with a null token
        // nothing is sent and the function stops at the check below.
        sharedChecklistViewModel.createDvirRequest(formBody, apiToken)
    } else {
        null
    }

    // If we couldn't create a request, there's no point continuing
    if (request == null) return

    // A new client with OkHttp's default timeouts is created for each submission.
    val client = OkHttpClient()

    // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
    client.newCall(request).enqueue(object : Callback {
        // Reached when no HTTP response arrived, such as after a dropped connection or a timeout;
        // the report is then saved offline with the bitmap, as on the no-network branch.
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            Log.e("OkHttp Error", "Denial request failed to send.")

            // Try to save offline if there is an API token
            if (apiToken != null) {
                val saveResult = OfflineSubmissionHelper.saveReportOffline(
                    context, heroId, apiToken, sharedChecklistViewModel, signatureBitmap
                )

                if (saveResult != null) {
                    activity.runOnUiThread {
                        Toast.makeText(
                            context,
                            "Network error. Report saved offline. Will be sent when internet is available.",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // Navigate to ReadyToGoFragment after saving offline
                    val intent = Intent(context, MainActivity::class.java).apply {
                        putExtra("navigateTo", "ReadyToGoFragment")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    context.startActivity(intent)
                    activity.finish()

                    onSuccess() // Consider this a success since it will be synced later
                    return
                } else {
                    activity.runOnUiThread {
                        Toast.makeText(context, "Failed to save report offline", Toast.LENGTH_SHORT).show()
                    }
                    onError("Failed to save report offline")
                }
            } else {
                // Without a token no offline copy can be made, so only the error is reported.
                onError("Network error: ${e.message}")
            }
        }

        // Every HTTP reply arrives here, including 4xx and 5xx; isSuccessful is true only for
        // codes 200 to 299.
        override fun onResponse(call: Call, response: Response) {
            // use closes the response when the block ends, including after the early return below.
            response.use {
                if (response.isSuccessful) {
                    // onSuccess runs on the background thread, before the toast and the
                    // navigation.
                    onSuccess()
                    Log.d("OkHttp Success", "DVIR submitted successfully")
                    activity.runOnUiThread {
                        Toast.makeText(context, "DVIR submitted successfully", Toast.LENGTH_SHORT)
                            .show()
                    }

                    // Navigate to ReadyToGoFragment on successful submission
                    val intent = Intent(context, MainActivity::class.java).apply {
                        putExtra("navigateTo", "ReadyToGoFragment")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    context.startActivity(intent)
                    activity.finish()
                } else {
                    // Server error - maybe save offline and retry later
                    if (apiToken != null) {
                        // When a token exists, a non-2xx reply is handled like a network failure,
                        // and the report is stored for a later retry.
                        val saveResult = OfflineSubmissionHelper.saveReportOffline(
                            context, heroId, apiToken, sharedChecklistViewModel, signatureBitmap
                        )

                        if (saveResult != null) {
                            activity.runOnUiThread {
                                Toast.makeText(
                                    context,
                                    "Server error. Report saved offline. Will retry later.",
                                    Toast.LENGTH_LONG
                                ).show()
                            }

                            // Navigate to ReadyToGoFragment after saving offline
                            val intent = Intent(context, MainActivity::class.java).apply {
                                putExtra("navigateTo", "ReadyToGoFragment")
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            context.startActivity(intent)
                            activity.finish()

                            onSuccess() // Consider this a success since it will be synced later
                            return
                        }
                    }

                    // Reached when there is no token or the offline save returned null. The status
                    // message goes to onError, and then the headers and body are printed to
                    // standard output.
                    onError("Failed to submit DVIR: ${response.message}")
                    Log.e("OkHttp Error", "Failed to submit DVIR: ${response.message}")
                    activity.runOnUiThread {
                        Toast.makeText(context, "DVIR failed to submit", Toast.LENGTH_SHORT).show()
                    }

                    for ((name, value) in response.headers) {
                        println("$name: $value")
                    }
                    // string() reads the whole body once; the body is still open here because this
                    // runs inside use.
                    println(response.body!!.string())
                }
            }
        }
    })
}

/**
 * pointerInteropFilter is an experimental Compose API, so this opt-in is needed for it to compile.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SignatureScreen(
    modifier: Modifier,
    NavController: NavHostController,
    sharedChecklistViewModel: SharedDvirViewModel,
    apiToken: String?,
    heroId: Int
) {
    // Observed so the offline banner recomposes when connectivity changes; the Submit handler
    // checks the network again on its own.
    val isNetworkAvailable = currentConnectivityState()
    // The stroke being drawn right now. It is mutated in place and never drawn directly.
    val path = remember { mutableStateOf(Path()) }
    // Holds one snapshot per stroke. Each add or remove on this snapshot state list triggers a
    // Canvas redraw. Example: a touch-down followed by three moves leaves a single entry, replaced
    // three times by longer copies.
    val paths = remember { mutableStateListOf<Pair<Path, Color>>() }
    val signatureBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current // Get the current context
    // The Box size in pixels from the last layout. It bounds touch handling and sets the captured
    // bitmap's size.
    val width = remember { mutableStateOf(0f) }
    val height = remember { mutableStateOf(0f) }
    val x = remember { mutableStateOf(0f) }
    val y = remember { mutableStateOf(0f) }
    // The cast works only if LocalContext is the Activity itself; any other context type makes it
    // throw ClassCastException.
    val activity = context as Activity

    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // App Bar with back button and title
        DvirTopAppBar(
            title = "Signature",
            onNextClicked = {},
            navController = NavController,
            showNext = false,
            context = context
        )

        // Display offline banner if not connected
        OfflineBanner(isNetworkAvailable.value)

        Spacer(modifier = Modifier.height(16.dp))

        // aspectRatio(2f) makes the height half the width, so a 1080-pixel-wide box is 540 pixels
        // tall and the captured bitmap is 1080 by 540.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f)
                .border(2.dp, Color.Black)
                .background(Color.White)
                .onGloballyPositioned { coordinates ->
                    val size = coordinates.size
                    // Updated on every layout pass, so the touch bounds and bitmap size follow any
                    // resize.
                    width.value = size.width.toFloat()
                    height.value = size.height.toFloat()
                    val offset = coordinates.positionInRoot()
                    x.value = offset.x
                    y.value = offset.y
                }
                .pointerInteropFilter { event ->
                    if (event.x in 0f..width.value && event.y in 0f..height.value) {
                        when (event.action) {
                            android.view.MotionEvent.ACTION_DOWN -> {
                                // Returning true for the down event claims the gesture, so the
                                // following MOVE and UP events are delivered here.
                                path.value.moveTo(event.x, event.y)
                                // A copy is stored rather than path.value itself, so later lineTo
                                // calls do not change entries already in the list.
                                paths.add(Pair(Path().apply { addPath(path.value) }, Color.Black))
                                true
                            }
                            android.view.MotionEvent.ACTION_MOVE -> {
                                path.value.lineTo(event.x, event.y)
                                // The last entry is this stroke's previous copy. Replacing it with
                                // a fresh copy changes the list, and that change is what makes the
                                // Canvas redraw.
                                paths.removeLastOrNull()
                                paths.add(Pair(Path().apply { addPath(path.value) }, Color.Black))
                                true
                            }
                            android.view.MotionEvent.ACTION_UP -> {
                                // A fresh Path leaves the finished stroke's copy untouched and
                                // makes the next down event start a separate stroke.
                                path.value = Path()
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                }
        ) {
            // Draws every stored stroke at 4dp converted to pixels, in its stored colour.
            Canvas(modifier = Modifier.fillMaxSize()) {
                paths.forEach { (pathData, color) ->
                    drawPath(
                        path = pathData,
                        color = color,
                        style = Stroke(width = 4.dp.toPx())
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Only the stored snapshots are removed; path.value was already replaced by the last UP
        // event.
        Button(onClick = { paths.clear() }) {
            Text(text = "Clear")
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Pressing Submit does nothing until at least one stroke exists.
        Button(onClick = {
            signatureBitmap.value = captureSignature(paths, width.value, height.value)
            if (paths.isNotEmpty() && signatureBitmap.value != null) {
                // The submit time is written as the created date before either branch runs.
                val currentDate = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(java.util.Date())
                sharedChecklistViewModel.updateCreatedDate(currentDate)

                // When offline, the image upload is skipped and submitDvirRequest stores the
                // report with the bitmap.
                if (!OfflineSubmissionHelper.isNetworkAvailable(context)) {
                    submitDvirRequest(
                        heroId,
                        apiToken,
                        sharedChecklistViewModel,
                        context,
                        onSuccess = { /* Handle success if needed */ },
                        onError = { errorMessage ->
                            // Handle the error or show a message to the user
                        },
                        activity = activity,
                        signatureBitmap.value
                    )
                } else {
                    // Requests an upload slot for a PNG. A null result sends the report straight
                    // to submitDvirRequest with the bitmap, so a failed submission can still keep
                    // the image offline.
                    val imageAllocationResponse = getImageAllocation(heroId, apiToken, sharedChecklistViewModel, "image/png")
                    if (imageAllocationResponse != null) {
                        // The PNG bytes are uploaded first. The report is submitted only after the
                        // upload succeeds, and with a null bitmap.
                        sendByteArrayToPresignedUrl(
                            presignedUrl = imageAllocationResponse.data.presignedUrl,
                            byteArray = convertBitmapToByteArray(signatureBitmap.value!!),
                            context = context,
                            onSuccess = {
                                // The allocated file id is stored once the upload succeeds, so the DVIR
                                // JSON built next refers to it.
                                sharedChecklistViewModel.updateSignatureId(imageAllocationResponse.data.fileId.toString())
                                submitDvirRequest(
                                    heroId,
                                    apiToken,
                                    sharedChecklistViewModel,
                                    context,
                                    onSuccess = { /* Handle success if needed */ },
                                    onError = { errorMessage ->
                                        // Handle the error or show a message to the user
                                    },
                                    activity = activity,
                                    null
                                )
                            },
                            onError = { errorMessage ->
                                // The image did not reach the server, so the report is kept offline
                                // with the bitmap, as on the no-network path.
                                val saveResult = apiToken?.let {
                                    // Without a token saveResult stays null, and the failure toast
                                    // below is shown.
                                    OfflineSubmissionHelper.saveReportOffline(
                                        context, heroId, it, sharedChecklistViewModel, signatureBitmap.value
                                    )
                                }
                                if (saveResult != null) {
                                    activity.runOnUiThread {
                                        Toast.makeText(
                                            context,
                                            "Image upload failed. Report saved offline. Will retry later.",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                    // Same navigation as the offline paths in submitDvirRequest:
                                    // MainActivity opens toward ReadyToGoFragment, and this screen
                                    // closes.
                                    val intent = Intent(context, MainActivity::class.java).apply {
                                        putExtra("navigateTo", "ReadyToGoFragment")
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    }
                                    context.startActivity(intent)
                                    activity.finish()
                                } else {
                                    activity.runOnUiThread {
                                        Toast.makeText(context, "Failed to save report offline", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        )
                    } else {
                        submitDvirRequest(
                            heroId,
                            apiToken,
                            sharedChecklistViewModel,
                            context,
                            onSuccess = { /* Handle success if needed */ },
                            onError = { errorMessage ->
                                // Handle the error or show a message to the user
                            },
                            activity = activity,
                            signatureBitmap.value
                        )
                    }
                }
            }
        }) {
            Text(text = "Submit")
        }
    }
}

/**
 * Uploads raw bytes with one HTTP PUT to the given URL and reports the outcome through the
 * callbacks. The callbacks run on an OkHttp background thread, so callers must post any UI work
 * themselves. The body is labelled image/png whatever the bytes contain, and no other headers are
 * set.
 */
fun sendByteArrayToPresignedUrl(
    presignedUrl: String,
    byteArray: ByteArray,
    context: Context,
    onSuccess: () -> Unit,
    onError: (String) -> Unit
) {
    // Each upload builds its own client, and these limits replace OkHttp's defaults.
    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS) // Set the connection timeout to 30 seconds
        .readTimeout(30, TimeUnit.SECONDS)    // Set the read timeout to 30 seconds
        .writeTimeout(30, TimeUnit.SECONDS)   // Set the write timeout to 30 seconds
        .build()

    val requestBody = byteArray.toRequestBody("image/png".toMediaType())
    val request = Request.Builder()
        .url(presignedUrl)
        .put(requestBody)
        .build()

    client.newCall(request).enqueue(object : Callback {
        // Transport failures such as no connection or a timeout arrive here; onError receives the
        // exception text.
        override fun onFailure(call: Call, e: IOException) {
            onError("Failed to upload image: ${e.message}")
            Log.e("Upload Error", "Failed to upload image", e)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use {
                // Any 2xx status counts as uploaded; every other status goes to onError with the
                // status message.
                if (response.isSuccessful) {
                    onSuccess()
                    Log.d("Upload Success", "Image uploaded successfully")
                } else {
                    onError("Failed to upload image: ${response.message}")
                    Log.e("Upload Error", "Failed to upload image: ${response.message}")
                }
            }
        }
    })
}

// Function to capture the signature and return as a Bitmap
fun captureSignature(
    paths: List<Pair<Path, Color>>,
    boxWidth: Float,
    boxHeight: Float
): Bitmap {
    // The bitmap has exactly the box's pixel size, so the touch coordinates stored in the paths
    // land at the same positions. A width or height that truncates to 0 makes createBitmap throw
    // IllegalArgumentException.
    val bitmap = Bitmap.createBitmap(boxWidth.toInt(), boxHeight.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    // The white fill gives the exported PNG an opaque background behind the strokes.
    canvas.drawColor(android.graphics.Color.WHITE)
    val paint = Paint().apply {
        color = android.graphics.Color.BLACK
        style = Paint.Style.STROKE
        // The width is in bitmap pixels. The stored colours are not read, so every stroke is
        // exported in black.
        strokeWidth = 4f
    }

    paths.forEach { (path, _) ->
        canvas.drawPath(path.asAndroidPath(), paint)
    }

    return bitmap
}

// Function to convert Bitmap to ByteArray
fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray {
    // PNG is lossless, so the quality argument of 100 has no effect; the array holds the complete
    // encoded file used as the upload body.
    val outputStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    return outputStream.toByteArray()
}
