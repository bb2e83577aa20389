/*
 * Robolectric tests for the photo viewer and the video player. Each test writes a one-byte file,
 * launches the screen with that file's path in the "path" extra, then checks sharing and a delete
 * that needs confirmation. assertShared reads the chooser intent that the share action started,
 * and checks the MIME type and content URI of the send intent inside it. answerDelete clicks a
 * button on the newest alert dialog. Because of that, each call must come right after the tap or
 * menu click that opens the dialog.
 */
package com.ralvanix.timewarp.scan

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.firebase.lv
import com.ralvanix.timewarp.scan.ui.ImageViewActivity
import com.ralvanix.timewarp.scan.ui.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class ViewerTest : AppTest() {
    private fun open(cls: Class<out Activity>, name: String): Pair<Activity, File> {
        val file = File(lv.a(app), name).apply { writeBytes(byteArrayOf(1)) }
        // Returns the activity together with its file, so the test can later check whether the
        // file still exists.
        return launch(cls, Intent(app, cls).putExtra("path", file.path)) to file
    }

    private fun assertShared(from: Activity, file: File, type: String) {
        // The chooser must be the next unchecked started activity, so each share action needs its
        // own call here.
        val chooser = shadowOf(from).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(type, send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ralvanix.timewarp.scan.fileprovider", uri.authority)
        // Only the end is compared, because a provider URI path does not match the file's path on
        // disk.
        assertTrue(uri.path!!.endsWith(file.name))
    }

    private fun answerDelete(yes: Boolean) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog)
            .getButton(if (yes) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets work posted by the click run before the test checks its results.
        idle()
    }

    @Test
    fun photoViewerAndVideoScreenShareAndDeleteOnlyWhenConfirmed() {
        val (viewer, file) = open(ImageViewActivity::class.java, "p.jpg")
        viewer.findViewById<View>(R.id.n).performClick()
        assertShared(viewer, file, "image/*")
        viewer.findViewById<View>(R.id.d).performClick()
        answerDelete(yes = false)
        // Cancelling must keep the file and leave the screen open.
        assertTrue(file.exists() && !viewer.isFinishing)
        viewer.findViewById<View>(R.id.d).performClick()
        answerDelete(yes = true)
        assertFalse(file.exists())
        // One confirmed delete must raise exactly one reload_collection event. The list is cleared
        // below, so the video part counts its own event.
        assertEquals(listOf("reload_collection"), events)
        assertTrue(viewer.isFinishing)

        events.clear()
        val (player, video) = open(VideoPlayActivity::class.java, "v.mp4")
        val videoView = player.findViewById<android.widget.VideoView>(R.id.video_view)
        // The player must receive the same path that the intent carried.
        assertEquals(video.path, shadowOf(videoView).videoPath)
        // The video screen offers share and delete as menu items, not as views.
        shadowOf(player).clickMenuItem(R.id.action_share)
        assertShared(player, video, "video/*")
        shadowOf(player).clickMenuItem(R.id.action_del)
        answerDelete(yes = false)
        assertTrue(video.exists())
        shadowOf(player).clickMenuItem(R.id.action_del)
        answerDelete(yes = true)
        assertFalse(video.exists())
        assertEquals(listOf("reload_collection"), events)
        assertTrue(player.isFinishing)
    }
}
