/*
 * Starts the app with all permissions and checks the shared setup: the application instance, the
 * bold typeface on label B, the ScanFragment in place, and the camera preview under the scanner in
 * L. It then renders the whole window into a bitmap and writes it as PNG.
 */
package com.ralvanix.timewarp.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import android.widget.TextView
import com.leo.timewarp.Camera2SurfaceView
import com.leo.timewarp.ScannerSurfaceView
import com.ralvanix.timewarp.scan.ui.ScanFragment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start; also leaves a picture of the first screen in target/screen.png (see README). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun startShowsMainScreenWithCameraAndScannerLayers() {
        val main = startMain()
        assertSame(app, SketchApp.instance)
        assertSame(app.boldTypeface, main.findViewById<TextView>(R.id.B).typeface)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.scan_fragment) is ScanFragment)
        val layers = main.findViewById<FrameLayout>(R.id.L)
        assertTrue(layers.getChildAt(0) is Camera2SurfaceView)
        // Index 1 puts the scanner surface after the camera preview, so it is drawn on top.
        assertTrue(layers.getChildAt(1) is ScannerSurfaceView)

        val screen = main.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png").absoluteFile
        // PNG is lossless, so the quality 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of MainActivity: $file")
    }
}
