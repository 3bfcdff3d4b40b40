package com.ew.fleetwatcherdriverdevice.data.dvir

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build

class UriUtils {
    /**
     * From API 28 (P), ImageDecoder throws on an unreadable image instead of returning null.
     */
    fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
        val contentResolver = context.contentResolver
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        } else {
            // Returns null if the stream cannot be opened or BitmapFactory cannot decode it.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        }
    }
}
