/*
 * Locates the collection folder inside the app-specific external files directory, creating it on
 * demand. It also names new photo and video files there by capture time, down to the millisecond.
 */
package com.google.firebase

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The collection folder and new output files in it. */
object lv {
    /**
     * Returns null when external storage is unavailable or the folder can neither be found nor
     * created; newFile then returns null too.
     */
    fun a(context: Context): File? = context.getExternalFilesDir(null)?.let { File(it, "Collection") }
        ?.takeIf { it.isDirectory || it.mkdirs() }

    fun c(context: Context) = newFile(context, ".jpg")
    fun d(context: Context) = newFile(context, ".mp4")

    private fun newFile(context: Context, ext: String) = a(context)?.let {
        // A photo taken at 14:05:09.123 gets a name ending _140509_123.jpg; only the name is made
        // here, not the file.
        File(it, "TimeWarp_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ext)
    }
}
