/*
 * Runs a whole scan in photo or video mode and follows the result. A photo is written under the
 * cache directory, opened in the image editor and saved as the only .jpg in the collection folder.
 * The video recording named in an event is copied into that folder and played.
 */
package com.ralvanix.timewarp.scan

import android.view.View
import com.google.firebase.lv
import com.leo.imgeditlib.editimage.EditImageActivity
import com.ralvanix.timewarp.scan.ui.MainActivity
import com.ralvanix.timewarp.scan.ui.VideoPlayActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveTest : AppTest() {
    /**
     * Picks video (v) or photo (h), starts with q and waits up to a minute of looper time for the
     * scanner's finish event.
     */
    private fun scanned(video: Boolean): MainActivity {
        val main = startMain()
        main.findViewById<View>(if (video) R.id.v else R.id.h).performClick()
        main.findViewById<View>(R.id.q).performClick()
        idleUntil("scan_finish")
        return main
    }

    @Test
    fun aPhotoGoesThroughTheEditorIntoTheCollection() {
        val main = scanned(video = false)
        main.findViewById<View>(R.id.l).performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.K).visibility)
        // Peeked, not taken, so follow below still finds the same intent.
        val photo = File(shadowOf(main).peekNextStartedActivity().getStringExtra("path")!!)
        assertTrue(photo.length() > 0 && photo.path.startsWith(main.cacheDir.path))
        val editor = follow(main, EditImageActivity::class.java)
        editor.findViewById<View>(R.id.save).performClick()
        val saved = lv.a(app)!!.listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg") && saved.length() > 0)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aVideoRecordingIsCopiedIntoTheCollectionAndPlayed() {
        val main = scanned(video = true)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.y).visibility)
        // The path comes from the one event ending in .mp4; eight fixed bytes are written so the
        // copy can be compared byte for byte.
        val recording = File(events.single { it.endsWith(".mp4") })
        recording.writeBytes(byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112))
        main.findViewById<View>(R.id.l).performClick()
        val player = follow(main, VideoPlayActivity::class.java)
        val copy = File(player.intent.getStringExtra("path")!!)
        assertEquals(lv.a(app), copy.parentFile)
        assertArrayEquals(recording.readBytes(), copy.readBytes())
        assertTrue("show_tools" in events)
    }
}
