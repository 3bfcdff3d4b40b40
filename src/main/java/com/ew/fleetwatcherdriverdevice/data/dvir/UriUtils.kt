package com.ew.fleetwatcherdriverdevice.data.dvir

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.util.Log

class UriUtils {
    /**
     * Returns null when the image cannot be read, for example when it was deleted or its
     * permission revoked. From API 28 (P), ImageDecoder throws on an unreadable image.
     */
    fun uriToBitmap(context: Context, uri: Uri): Bitmap? = try {
        val contentResolver = context.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        } else {
            // Returns null if the stream cannot be opened or BitmapFactory cannot decode it.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        }
    } catch (e: Exception) {
        Log.e("uriToBitmap", "Error reading URI: ${e.message}", e)
        null
    }
}
