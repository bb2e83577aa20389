/*
 * Loads the shared RecordSettings and fills five labels from it, turning each stored value into
 * readable text; nothing here changes the settings, and the home arrow leaves the screen.
 */
package com.ralvanix.timewarp.scan.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.leo.timewarp.RecordSettings
import com.ralvanix.timewarp.scan.R

/** Shows the saved scan settings, read-only. */
class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        val settings = RecordSettings.getInstance()
        // Loading comes before any read, so the labels show the values load brings in rather than
        // what the shared instance held before.
        settings.load(this)
        findViewById<TextView>(R.id.record_type).text =
            "Mode: " + if (settings.recordType == RecordSettings.RecordType.VIDEO) "Video" else "Photo"
        findViewById<TextView>(R.id.scan_type).text =
            "Direction: " + if (settings.scanType == RecordSettings.ScanType.TOP_DOWN) "Vertical" else "Horizontal"
        // Speed is stored in tenths: 25 shows as 2.5x, 10 as 1.0x.
        findViewById<TextView>(R.id.speed).text = String.format("Speed: %.1fx", settings.speed.toDouble() / 10)
        // A time of 0 reads Off and any other value is shown in seconds; camera 0 is Back and any
        // other number Front.
        findViewById<TextView>(R.id.timer).text = "Timer: " + if (settings.time == 0) "Off" else "${settings.time}s"
        findViewById<TextView>(R.id.camera).text = "Camera: " + if (settings.camera == 0) "Back" else "Front"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
