/*
 * Puts a bitmap on an ImageView from a file path, decoding synchronously on the calling thread.
 * Paths ending in .mp4 yield a representative video frame from MediaMetadataRetriever, and other
 * paths are decoded as images. With small set, either result is reduced by the power-of-two factor
 * that sample picks.
 */
package com.google.firebase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.widget.ImageView

/** Shows a photo, or a frame of a .mp4 video, in an ImageView; small = a thumbnail. */
object iv {
    private const val THUMB = 256

    fun a(imageView: ImageView, path: String, small: Boolean) {
        imageView.setImageBitmap(if (path.endsWith(".mp4", true)) frame(path, small) else photo(path, small))
    }

    private fun photo(path: String, small: Boolean): Bitmap? {
        val o = BitmapFactory.Options()
        if (small) {
            // The first pass reads only the dimensions, so no pixels are allocated. For an
            // unreadable file outWidth is -1, sample returns 1, and the second decode returns
            // null, which leaves the view empty.
            o.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, o)
            o.inSampleSize = sample(o.outWidth, o.outHeight)
            o.inJustDecodeBounds = false
        }
        return BitmapFactory.decodeFile(path, o)
    }

    private fun frame(path: String, small: Boolean): Bitmap? {
        val r = MediaMetadataRetriever()
        val f = try {
            r.setDataSource(path)
            r.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            r.release()
        }
        // A failed extraction gives null and an empty view; release has already run in every case.
        if (f == null || !small) return f
        val s = sample(f.width, f.height)
        return if (s == 1) f else Bitmap.createScaledBitmap(f, f.width / s, f.height / s, true)
    }

    /**
     * Finds the largest power of two that keeps the shorter side at least THUMB. For 4000x3000:
     * 3000/2, /4 and /8 (375) pass, but /16 (187) fails, so the result is 8.
     */
    private fun sample(w: Int, h: Int): Int {
        var s = 1
        while (minOf(w, h) / (s * 2) >= THUMB) s *= 2
        return s
    }
}
