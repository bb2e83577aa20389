package com.ralvanix.timewarp.scan

import android.view.View
import android.widget.TextView
import com.leo.timewarp.RecordSettings
import com.ralvanix.timewarp.scan.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ScanTest : AppTest() {
    private fun MainActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun timerCountsDownThenTheLineSweepsToTheEndAndTheControlsShow() {
        val main = startMain()
        main.findViewById<View>(R.id.S).performClick()
        main.findViewById<View>(R.id.q).performClick()
        assertEquals("3", main.findViewById<TextView>(R.id.N).text.toString())
        idle(3000)
        assertEquals("0", main.findViewById<TextView>(R.id.N).text.toString())
        assertEquals(View.VISIBLE, main.visibility(R.id.K))
        idle(1000)
        assertEquals(View.GONE, main.visibility(R.id.N))
        assertEquals(View.GONE, main.visibility(R.id.K))
        assertEquals(listOf("swap_camera", "start_scan"), events)

        idleUntil("scan_finish")
        assertTrue(RecordSettings.getInstance().offset > 0)
        assertEquals(View.VISIBLE, main.visibility(R.id.C))
        assertEquals(View.GONE, main.visibility(R.id.y))

        events.clear()
        main.findViewById<View>(R.id.k).performClick()
        assertEquals(View.GONE, main.visibility(R.id.C))
        assertEquals(-1000, RecordSettings.getInstance().offset)
        idleUntil("scan_finish")
        assertEquals(View.VISIBLE, main.visibility(R.id.C))
    }

    @Test
    fun backDuringAScanBringsTheToolsBackAndRebuildsThePreview() {
        val main = startMain()
        main.findViewById<View>(R.id.q).performClick()
        assertEquals(View.GONE, main.visibility(R.id.K))
        val camera = main.findViewById<android.widget.FrameLayout>(R.id.L).getChildAt(0)
        main.onBackPressed()
        assertEquals(View.VISIBLE, main.visibility(R.id.K))
        assertEquals(listOf("swap_camera", "start_scan", "back_press"), events)
        assertNotSame(camera, main.findViewById<android.widget.FrameLayout>(R.id.L).getChildAt(0))
        assertEquals(View.GONE, main.visibility(R.id.C))
    }
}
