/*
 * Makes a Bitmap Java-serializable by writing it as PNG bytes in writeObject. readObject reads
 * back every remaining byte and decodes them.
 */
package com.bridebex.foundation.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class SerializableBitmap(var bitmap: Bitmap) : Serializable {

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG keeps every pixel, so a round trip restores the same image.
        val result = bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        // If compression fails, nothing is written for the bitmap.
        if (result) {
            out.write(byteArray, 0, byteArray.size)
        }
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(objectInputStream: ObjectInputStream) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // No length is stored, so reading stops at -1, the end of this object's data.
        var data = objectInputStream.read()
        while (data != -1) {
            byteArrayOutputStream.write(data)
            data = objectInputStream.read()
        }
        val byteArray = byteArrayOutputStream.toByteArray()
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    companion object {
        private const val serialVersionUID = 5464656332013576845L
    }
}
