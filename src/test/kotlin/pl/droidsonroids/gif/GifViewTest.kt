/*
 * Robolectric tests that check the value read for a default-density drawable on an xhdpi device,
 * and that saved state comes back from a parcel.
 */
package pl.droidsonroids.gif

import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.view.View
import com.ralvanix.timewarp.scan.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GifViewTest {
    @Test
    @Config(qualifiers = "xhdpi")
    fun densityScaleOfADefaultDensityResource() {
        // The expected 2.0 is xhdpi's 320 dpi over the default 160 dpi.
        assertEquals(2.0f, e.b(RuntimeEnvironment.getApplication().resources, R.drawable.back_arrow))
    }

    @Test
    fun savedStateRoundTripKeepsOneEntryPerDrawable() {
        val parcel = Parcel.obtain()
        d(View.BaseSavedState.EMPTY_STATE, ColorDrawable(), ColorDrawable()).writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0)
        // Two drawables give two null entries.
        assertArrayEquals(arrayOf<LongArray?>(null, null), d.CREATOR.createFromParcel(parcel).a)
    }
}
