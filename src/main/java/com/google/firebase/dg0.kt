package com.google.firebase

import android.content.Context
import android.media.MediaScannerConnection

/** Has the media scanner index a file. */
object dg0 {
    fun a(path: String, context: Context) = MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}
