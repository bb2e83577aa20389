package com.google.firebase

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Writes a bitmap as a JPEG file. */
object bv {
    fun a(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }
}
