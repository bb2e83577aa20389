/*
 * Sends a file to other apps: it turns the path into a content URI through FileProvider, puts it
 * in a send intent with an image or video MIME type, and opens the system chooser.
 */
package com.google.firebase

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Shares a photo or a video through the chooser. */
object cg0 {
    fun a(context: Context, imagePath: String) = share(context, imagePath, "image/*")
    fun b(context: Context, videoPath: String) = share(context, videoPath, "video/*")

    private fun share(context: Context, path: String, type: String) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths configured
        // for this authority, and the authority must match the app's declared provider.
        val uri = FileProvider.getUriForFile(context, "com.ralvanix.timewarp.scan.fileprovider", File(path))
        // The read grant lets the chosen app open the content URI without any storage permission
        // of its own.
        val send = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, "Share"))
    }
}
