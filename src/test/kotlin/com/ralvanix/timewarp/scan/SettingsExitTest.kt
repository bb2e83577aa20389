/*
 * Checks that the settings screen shows the choices made on the main screen. Back on the main
 * screen asks first: the negative button keeps the activity, and the positive one finishes it.
 */
package com.ralvanix.timewarp.scan

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.ralvanix.timewarp.scan.ui.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SettingsExitTest : AppTest() {
    @Test
    fun settingsScreenShowsTheScanSettings() {
        val main = startMain()
        main.findViewById<View>(R.id.v).performClick()
        main.findViewById<View>(R.id.T).performClick()
        // m opens SettingActivity, which follow checks.
        main.findViewById<View>(R.id.m).performClick()
        val settings = follow(main, SettingActivity::class.java)
        val shown = listOf(R.id.record_type, R.id.scan_type, R.id.speed, R.id.timer, R.id.camera)
            .joinToString("|") { settings.findViewById<TextView>(it).text }
        // Speed 1.0x is a stored 10 shown in tenths; video comes from v and the 5s timer from T.
        assertEquals("Mode: Video|Direction: Vertical|Speed: 1.0x|Timer: 5s|Camera: Front", shown)
        shadowOf(settings).clickMenuItem(android.R.id.home)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val main = startMain()
        main.onBackPressed()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }
}
