/*
 * Shows the image at the path given in the intent. On Save it writes the image as a JPEG to the
 * output path, asks the media scanner to index that file, and finishes with RESULT_OK for the
 * activity that called start.
 */
package com.leo.imgeditlib.editimage

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.bv
import com.google.firebase.dg0
import com.ralvanix.timewarp.scan.R

/** Shows a scanned photo and saves it to the collection. */
class EditImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        // The file is decoded once on the main thread; an unreadable file gives a null bitmap and
        // an empty ImageView.
        val bitmap = BitmapFactory.decodeFile(intent.getStringExtra(EXTRA_PATH))
        findViewById<ImageView>(R.id.image).setImageBitmap(bitmap)
        val outputPath = intent.getStringExtra(EXTRA_OUTPUT)
        findViewById<Button>(R.id.save).setOnClickListener {
            // Without an image or an output path, Save does nothing and the activity stays open;
            // backing out leaves the result as RESULT_CANCELED.
            if (bitmap != null && outputPath != null) {
                // bv.a writes synchronously and creates missing parent folders, so the file exists
                // before the scan request.
                bv.a(bitmap, outputPath)
                dg0.a(outputPath, this)
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_PATH = "path"
        private const val EXTRA_OUTPUT = "output"
        private const val EXTRA_MODE = "mode"

        @JvmStatic
        fun start(activity: Activity, editImagePath: String, outputPath: String?, requestCode: Int, mode: Int) {
            val intent = Intent(activity, EditImageActivity::class.java)
                .putExtra(EXTRA_PATH, editImagePath)
                .putExtra(EXTRA_OUTPUT, outputPath)
                .putExtra(EXTRA_MODE, mode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
