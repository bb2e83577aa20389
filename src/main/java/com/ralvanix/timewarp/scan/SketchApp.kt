/*
 * Sets up the application process: on creation it publishes itself through a static instance,
 * loads a bold typeface from assets, then starts ad setup. Ad setup always calls gh0.initStartApp,
 * then calls gh0.configureStartApp only when at least one of four runtime permissions is missing.
 */
package com.ralvanix.timewarp.scan

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.google.firebase.gh0
import com.leo.adsnet.AdsApplication

class SketchApp : AdsApplication() {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: SketchApp
    }

    lateinit var boldTypeface: Typeface

    /**
     * True only when read and write external storage, camera and record audio are all granted;
     * returns false at the first one denied.
     */
    private fun hasPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        )
            return false

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        )
            return false

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) !=
            PackageManager.PERMISSION_GRANTED
        )
            return false

        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun initAds() {
        gh0.initStartApp(this, "YOUR_APP_ID", true)
        // only call this method if the app doesn't have camera, microphone, write external..
        if (!hasPermissions()) {
            gh0.configureStartApp()
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        boldTypeface = Typeface.createFromAsset(assets, "fonts/UTM_Swiss_CondensedBold.ttf")
        initAds()
    }
}
