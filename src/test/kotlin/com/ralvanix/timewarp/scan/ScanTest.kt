/*
 * Tests the scan flow on the main screen: the timer countdown, the line sweep up to scan_finish,
 * the result panel, back during a scan, restarting the countdown, and release of the MediaRecorder
 * held by ScanFragment and ScanActivity. recorder reads their private field named recorder by
 * reflection, so renaming that field breaks these tests.
 */
package com.ralvanix.timewarp.scan

import android.media.MediaRecorder
import android.view.View
import android.widget.TextView
import com.leo.timewarp.RecordSettings
import com.ralvanix.timewarp.scan.ui.MainActivity
import com.ralvanix.timewarp.scan.ui.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING
import org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED

class ScanTest : AppTest() {
    private fun MainActivity.visibility(id: Int) = findViewById<View>(id).visibility
    private fun recorder(owner: Any) =
        owner.javaClass.getDeclaredField("recorder").apply { isAccessible = true }.get(owner) as MediaRecorder

    @Test
    fun timerCountsDownThenTheLineSweepsToTheEndAndTheControlsShow() {
        val main = startMain()
        main.findViewById<View>(R.id.S).performClick()
        main.findViewById<View>(R.id.q).performClick()
        // With the 3-second timer the count reads 3 at once and 0 after 3000 ms; a second later
        // the count and panel K are gone.
        assertEquals("3", main.findViewById<TextView>(R.id.N).text.toString())
        idle(3000)
        assertEquals("0", main.findViewById<TextView>(R.id.N).text.toString())
        assertEquals(View.VISIBLE, main.visibility(R.id.K))
        idle(1000)
        assertEquals(View.GONE, main.visibility(R.id.N))
        assertEquals(View.GONE, main.visibility(R.id.K))
        // The camera swap event must come before start_scan, and nothing else may be posted during
        // the countdown.
        assertEquals(listOf("swap_camera", "start_scan"), events)

        idleUntil("scan_finish")
        // ScannerSurfaceView leaves the offset at the full width or height when it finishes, so it
        // is positive once the view has a size.
        assertTrue(RecordSettings.getInstance().offset > 0)
        assertEquals(View.VISIBLE, main.visibility(R.id.C))
        assertEquals(View.GONE, main.visibility(R.id.y))

        events.clear()
        main.findViewById<View>(R.id.k).performClick()
        assertEquals(View.GONE, main.visibility(R.id.C))
        // The tap on k must set offset to -1000 straight away, hide panel C and start a sweep that
        // posts scan_finish again.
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
        // Back during a scan must put a new preview view in L and leave result panel C hidden.
        assertNotSame(camera, main.findViewById<android.widget.FrameLayout>(R.id.L).getChildAt(0))
        assertEquals(View.GONE, main.visibility(R.id.C))
    }

    @Test
    fun aSecondTapOnTheTimerStartsTheCountdownAgainAtOneStepASecond() {
        val main = startMain()
        main.findViewById<View>(R.id.S).performClick()
        main.findViewById<View>(R.id.q).performClick()
        idle(1000)
        // A second tap one second into the count starts it again at 3, and it drops by one after
        // another second.
        main.findViewById<View>(R.id.q).performClick()
        assertEquals("3", main.findViewById<TextView>(R.id.N).text.toString())
        idle(1000)
        assertEquals("2", main.findViewById<TextView>(R.id.N).text.toString())
    }

    @Test
    fun aVideoRecorderIsReleasedWhenTheScanStartsAgainAfterBackAndWhenTheScreenCloses() {
        val main = startMain()
        main.findViewById<View>(R.id.v).performClick()
        main.findViewById<View>(R.id.q).performClick()
        // After 1100 ms of looper time, the fragment's recorder must be recording.
        idle(1100)
        val fragment = main.supportFragmentManager.findFragmentById(R.id.scan_fragment)!!
        val first = recorder(fragment)
        assertEquals(STATE_RECORDING, shadowOf(first).state)
        main.onBackPressed()
        main.findViewById<View>(R.id.q).performClick()
        idle(1100)
        // Scanning again after back releases the first recorder and stores a new one in the same
        // field.
        assertEquals(STATE_RELEASED, shadowOf(first).state)
        val second = recorder(fragment)
        assertEquals(STATE_RECORDING, shadowOf(second).state)
        controllers.last().pause().stop().destroy()
        assertEquals(STATE_RELEASED, shadowOf(second).state)
    }

    @Test
    fun theScanScreenReleasesItsVideoRecorderWhenItCloses() {
        // Video mode is set on the shared settings before ScanActivity is launched directly,
        // without the main screen.
        RecordSettings.getInstance().setRecordType(app, RecordSettings.RecordType.VIDEO)
        val scan = launch(ScanActivity::class.java).also { idle(1100) }
        assertEquals(STATE_RECORDING, shadowOf(recorder(scan)).state)
        controllers.last().pause().stop().destroy()
        assertEquals(STATE_RELEASED, shadowOf(recorder(scan)).state)
    }
}
