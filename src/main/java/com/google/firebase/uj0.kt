package com.google.firebase

import android.media.MediaRecorder
import android.view.SurfaceView
import com.leo.timewarp.Camera2SurfaceView

/** MediaRecorder whose SURFACE input is fed by the camera view's frames. */
class uj0 : MediaRecorder() {

    private var cameraView: Camera2SurfaceView? = null

    /** The views whose picture is recorded; the Camera2SurfaceView among them draws into the input surface. */
    fun m(surfaceViews: List<SurfaceView>) {
        cameraView = surfaceViews.filterIsInstance<Camera2SurfaceView>().firstOrNull()
    }

    override fun prepare() {
        super.prepare()
        cameraView?.setRecordSurface(runCatching { surface }.getOrNull())
    }

    override fun stop() {
        cameraView?.setRecordSurface(null)
        super.stop()
    }

    override fun reset() {
        cameraView?.setRecordSurface(null)
        super.reset()
    }

    override fun release() {
        cameraView?.setRecordSurface(null)
        super.release()
    }
}
