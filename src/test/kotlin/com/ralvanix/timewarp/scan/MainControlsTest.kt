/*
 * Drives the main screen's controls by view id and checks both what they show and what
 * RecordSettings holds: record mode, the 3-second timer, the speed slider, scan direction, camera
 * switch and the option panels. It then restarts the activity and expects every choice to come
 * back, except a camera value set in memory without saving.
 */
package com.ralvanix.timewarp.scan

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.leo.timewarp.RecordSettings
import com.ralvanix.timewarp.scan.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainControlsTest : AppTest() {
    /**
     * background reports the drawable resource a view's background was made from, through
     * Robolectric's shadow.
     */
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun MainActivity.background(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId

    @Test
    fun choicesShowAndAreKeptAcrossARestart() {
        val main = startMain()
        main.click(R.id.o)
        assertEquals(listOf(false, true), listOf(main.shown(R.id.F), main.shown(R.id.G)))
        main.click(R.id.v)
        // Selecting v gives it the outline and turns h transparent, so only one record mode looks
        // chosen.
        assertEquals(R.drawable.btn_round_outline, main.background(R.id.v))
        assertEquals(R.drawable.transparent, main.background(R.id.h))
        main.click(R.id.p)
        assertEquals(listOf(true, false), listOf(main.shown(R.id.F), main.shown(R.id.G)))

        main.click(R.id.s)
        main.click(R.id.S)
        assertEquals("Timer(3's)", main.text(R.id.V))
        assertEquals(R.drawable.bg_timer_circle_selected, main.background(R.id.S))
        assertEquals(R.drawable.bg_timer_circle, main.background(R.id.R))
        main.click(R.id.t)

        main.click(R.id.a)
        idle()
        // The slider is the SeekBar's parent, touched at its horizontal middle: down at 90% of its
        // height, then move and up at 50%.
        val slider = main.findViewById<View>(R.id.M).parent as View
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.5f).forEach {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, it.first, slider.width / 2f, slider.height * it.second, 0))
        }
        // Lifting at half height must read 2.5x and store speed 25, in tenths; after the restart
        // the SeekBar progress shows the same 25.
        assertEquals("2.5x", main.text(R.id.Q))
        assertEquals(25, RecordSettings.getInstance().speed)
        main.click(R.id.b)
        assertEquals("Speed(2.5x)", main.text(R.id.B))

        assertEquals("Vertical", main.text(R.id.O))
        main.click(R.id.g)
        main.click(R.id.g)
        idle(500)
        assertEquals("Horizontal", main.text(R.id.O))

        val camera = main.findViewById<android.widget.FrameLayout>(R.id.L).getChildAt(0)
        main.click(R.id.r)
        idle(500)
        assertEquals(0, RecordSettings.getInstance().camera)
        assertNotSame(camera, main.findViewById<android.widget.FrameLayout>(R.id.L).getChildAt(0))

        main.click(R.id.a)
        main.click(R.id.x)
        assertEquals(listOf(true, false), listOf(main.shown(R.id.F), main.shown(R.id.E)))

        close()
        // Set after close without a context; load then gives back 0, the camera chosen by the
        // click, not this in-memory 1.
        RecordSettings.getInstance().setCamera(1)
        val again = startMain()
        assertEquals(R.drawable.btn_round_outline, again.background(R.id.v))
        assertEquals("Timer(3's)", again.text(R.id.V))
        assertEquals("Speed(2.5x)", again.text(R.id.B))
        assertEquals("Horizontal", again.text(R.id.O))
        assertEquals(25, again.findViewById<SeekBar>(R.id.M).progress)
        RecordSettings.getInstance().load(app)
        assertEquals(0, RecordSettings.getInstance().camera)
    }
}
