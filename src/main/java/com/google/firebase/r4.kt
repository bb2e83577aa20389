package com.google.firebase

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.leo.timewarp.Camera2SurfaceView

/** Pictures of views. */
object r4 {

    /** The camera view's last frame, or any other view drawn at its size; null without a view. */
    @JvmStatic
    fun f(view: View?): Bitmap? {
        if (view is Camera2SurfaceView) return view.frame
        if (view == null) return null
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
