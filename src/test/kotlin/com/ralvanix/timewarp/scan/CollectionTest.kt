/*
 * Seeds the folder from lv.a(app) with files of set ages and checks CollectionActivity's grid.
 * Only the .jpg and .mp4 files are listed, newest first, and each tap opens the viewer for its
 * kind with the file's path. A reload event picks up new files, and home closes the screen.
 */
package com.ralvanix.timewarp.scan

import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.lv
import com.ralvanix.timewarp.scan.ui.CollectionActivity
import com.ralvanix.timewarp.scan.ui.ImageViewActivity
import com.ralvanix.timewarp.scan.ui.VideoPlayActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class CollectionTest : AppTest() {
    private fun saved(name: String, time: Long) =
        File(lv.a(app), name).apply { writeBytes(byteArrayOf(1)); setLastModified(time) }

    @Test
    fun listsNewestFirstOpensEachKindAndReloads() {
        val photo = saved("a.jpg", 1_000_000)
        val video = saved("b.mp4", 2_000_000)
        saved("notes.txt", 3_000_000)
        val collection = launch(CollectionActivity::class.java)
        val grid = collection.findViewById<RecyclerView>(R.id.I)
        // Measured and laid out by hand at 800 by 800 px so the grid creates child views to click.
        grid.measure(0, 0)
        grid.layout(0, 0, 800, 800)
        assertEquals(2, grid.adapter!!.itemCount)

        // Child 0 is the video because its time, 2,000,000 ms, is later than the photo's
        // 1,000,000.
        grid.getChildAt(0).performClick()
        assertEquals(video.path, follow(collection, VideoPlayActivity::class.java).intent.getStringExtra("path"))
        grid.getChildAt(1).performClick()
        assertEquals(photo.path, follow(collection, ImageViewActivity::class.java).intent.getStringExtra("path"))

        saved("c.jpg", 4_000_000)
        EventBus.getDefault().post("reload_collection")
        // Asserted straight after the post with no idling, so the reload must finish within the
        // post call.
        assertEquals(3, grid.adapter!!.itemCount)
        shadowOf(collection).clickMenuItem(android.R.id.home)
        assertEquals(true, collection.isFinishing)
    }
}
