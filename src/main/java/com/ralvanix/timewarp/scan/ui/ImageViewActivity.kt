/*
 * Displays one image file whose path comes in the "path" extra, and offers share and delete from
 * both the toolbar menu and two on-screen image buttons. loadImage stores the path in imagePath,
 * which the share and delete paths later read with !!. Delete goes through a confirmation dialog.
 * On "Yes" the file is removed if it exists, "reload_collection" is posted on the default EventBus
 * so CollectionActivity refreshes its grid, and the activity finishes.
 */
package com.ralvanix.timewarp.scan.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ralvanix.timewarp.scan.R
import com.ralvanix.timewarp.scan.SketchApp
import com.google.firebase.cg0
import com.google.firebase.iv
import com.google.firebase.po
import com.jsibbold.zoomage.ZoomageView
import org.greenrobot.eventbus.EventBus
import java.io.File

class ImageViewActivity: AppCompatActivity() {
    /**
     * Stays null when the intent has no extras or no "path" entry.
     */
    private var imagePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imageview)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        po.b(window.decorView as ViewGroup, SketchApp.instance.boldTypeface)
        // Listeners attached afterwards read imagePath only when tapped, by which point loadImage
        // has already run.
        loadImage()
        findViewById<ImageView>(R.id.n).setOnClickListener { shareImage(it) }
        findViewById<ImageView>(R.id.d).setOnClickListener {onDeleteClicked(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.img_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()
                true
            }
            R.id.action_share -> {
                // Requires loadImage to have set imagePath.
                cg0.a(this, imagePath!!)
                true
            }
            R.id.action_del -> {
                showDeleteConfirmDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Click target for the on-screen share button; does the same as the action_share menu item.
     */
    private fun shareImage(view: View) {
        cg0.a(this, imagePath!!)
    }

    private fun onDeleteClicked(view: View) {
        showDeleteConfirmDialog()
    }

    /**
     * On "Yes", the exists check skips delete for a missing file, but the event and finish run
     * either way, so the grid reloads even if nothing was removed.
     */
    private fun deleteImageAndFinish(di: DialogInterface, i: Int) {
        val file = File(imagePath!!)
        if (file.exists()) file.delete()
        // Posted before finish so CollectionActivity is told about the deletion before this screen
        // closes.
        EventBus.getDefault().post("reload_collection")
        finish()
    }

    /**
     * "No" only closes the dialog, leaving the file and this activity untouched.
     */
    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }


    fun loadImage() {
        val extras = intent.extras
        if (extras != null) {
            imagePath = extras.getString("path")
            // The ZoomageView receives a path only when one was supplied.
            if (imagePath != null) {
                val imgView = findViewById<ZoomageView>(R.id.A)
                iv.a(imgView, imagePath!!, false)
            }
        }
    }

    fun showDeleteConfirmDialog() {
        val builder = AlertDialog.Builder(this)
        // setCancelable(false) stops back or an outside tap from closing the dialog, so the user
        // must pick Yes or No.
        builder.setMessage("Are you sure you want to Delete?")
            .setCancelable(false)
            .setPositiveButton("Yes") { di, i -> deleteImageAndFinish(di, i) }
            .setNegativeButton("No") { di, i -> dismissDialog(di, i) }
        val alert = builder.create()
        alert.show()
    }
}
