/*
 * Plays the video whose path arrives in the "path" extra, and offers share and delete from the
 * options menu. The path stored in onCreate is read by both actions. Deleting removes the file,
 * posts "reload_collection" on the EventBus and closes the screen.
 */
package com.ralvanix.timewarp.scan.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.ralvanix.timewarp.scan.R
import com.google.firebase.cg0
import org.greenrobot.eventbus.EventBus
import java.io.File

class VideoPlayActivity : AppCompatActivity() {
    /**
     * Null when the intent carries no "path" extra. The share and delete actions read it with !!.
     */
    private var videoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)


        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.back_arrow)
        }

        videoPath = intent?.extras?.getString("path")
        findViewById<VideoView>(R.id.video_view).apply {
            setMediaController(MediaController(this@VideoPlayActivity))
            setVideoPath(videoPath)
            // Playback starts immediately, and the MediaController supplies on-screen controls.
            start()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.img_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves like the back button.
                super.onBackPressed()
            }
            R.id.action_del -> {
                showDeleteDialog()
            }
            R.id.action_share -> {
                // The stored path is passed to cg0.b along with this activity.
                cg0.b(this, videoPath!!)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // true marks home, delete and share as handled. Any other item is passed to the
        // superclass.
        return true
    }

    fun showDeleteDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)

        // Not cancelable, so the dialog closes only through Yes or No.
        alertDialogBuilder.setMessage("Are you sure you want to Delete?")
            .setCancelable(false)
            .setPositiveButton("Yes") { _, _ ->
                File(videoPath!!).let {
                    // A file that is already gone is skipped, but "reload_collection" is still
                    // posted and the screen still closes.
                    if (it.exists())
                        it.delete()
                }
                EventBus.getDefault().post("reload_collection")
                finish()
            }

            .setNegativeButton("No") { dialog, id ->
                dialog.dismiss()
            }

        val alertDialog = alertDialogBuilder.create()

        alertDialog.show()
    }
}
