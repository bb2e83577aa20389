/*
 * Runs one scan on a full screen: a camera layer and a translucent scanner layer share one
 * FrameLayout, and in VIDEO mode both are recorded into an MP4 under cacheDir/tmp. onCreate builds
 * the layers and calls setupPreview, which waits one second, then turns on scan video, starts the
 * scanner and, for VIDEO, the recorder. A "scan_finish" string from the EventBus stops the scanner
 * and recorder and shows the result controls. From there, restart repeats the delayed start, and
 * save edits a photo or copies and plays the video, then closes the screen. The record type in
 * RecordSettings picks photo or video at every step.
 */
package com.ralvanix.timewarp.scan.ui

import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaRecorder
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ralvanix.timewarp.scan.R
import com.google.firebase.bv
import com.google.firebase.dg0
import com.google.firebase.g0
import com.google.firebase.gn
import com.google.firebase.lv
import com.google.firebase.p0
import com.google.firebase.r4
import com.google.firebase.uj0
import com.leo.imgeditlib.editimage.EditImageActivity
import com.leo.timewarp.Camera2SurfaceView
import com.leo.timewarp.RecordSettings
import com.leo.timewarp.ScannerSurfaceView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException

class ScanActivity : AppCompatActivity()
{
    //Caches views looked up by id, "findCachedView" to find them
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Returns the cached view, or looks it up in the activity layout and stores it. A null result
     * is not cached, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View?
    {
        var view = viewCache[id]
        if (view == null)
        {
            view = findViewById(id)
            if (view != null)
                viewCache[id] = view
        }
        return view
    }

    /**
     * True only between a successful start in startRecord and the next stopRecord. onDestroy
     * checks it before stopping the recorder.
     */
    private var recording = false
    private var cameraView: Camera2SurfaceView? = null
    private var scannerView: ScannerSurfaceView? = null
    /**
     * Set by startRecord. showControls posts it on the EventBus and exportVideo copies the file it
     * names.
     */
    private var outputPath: String? = null

    override fun onCreate(
        savedinstanceState: Bundle?
    )
    {
        super.onCreate(savedinstanceState)
        setContentView(R.layout.activity_scan)
        g0.loadInterstitial(this, p0.h.a().c())
        // The offset is set to -1000 before every scan start. setupPreview and restartScan set it
        // again.
        RecordSettings.getInstance().setOffset(-1000)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        (findCachedView(R.id.L) as FrameLayout).removeAllViews()
        cameraView = Camera2SurfaceView(this) //camera preview layer
        scannerView = ScannerSurfaceView(this) //scan layer, drawn on top of the camera preview
        (findCachedView(R.id.L) as FrameLayout).addView(cameraView)
        (findCachedView(R.id.L) as FrameLayout).addView(scannerView)
        // Must come after both layers are added, because it configures scannerView and posts the
        // delayed start on it.
        setupPreview()

        EventBus.getDefault().register(this)//to receive events, "scan_finish" is posted when a scan ends
        (findCachedView(R.id.k) as Button).setOnClickListener { restartScan() }
        (findCachedView(R.id.l) as Button).setOnClickListener { //save
            // The current record type picks the branch: PHOTO grabs a frame from the camera layer,
            // and any other type exports the recorded MP4.
            if (RecordSettings.getInstance().recordType == RecordSettings.RecordType.PHOTO) takePhoto() else exportVideo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recording still running when the screen closes is stopped, which frees the microphone.
        if (recording) stopRecord()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
        // Posted after unregistering, so this activity does not receive its own "scan_done".
        EventBus.getDefault().post("scan_done")
    }

    //Receives events posted by other parts of the app (such as when scanning finishes).
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: String?) {
        // Only "scan_finish" acts. Other strings, such as the outputPath this activity posts in
        // showControls, fall through unchanged.
        if (message != null && message == "scan_finish") {
            scannerView?.stopScanning()
            // The recorder is stopped only in VIDEO mode, matching the delayed starts, which
            // record only in that mode.
            if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
                stopRecord()
            }
            showControls()
        }
    }

    /**
     * On a recorder error it logs the type and code, then resets and releases whatever instance
     * the recorder field holds at that moment.
     */
    private val errorListener = MediaRecorder.OnErrorListener {
        mr,
        what,
        extra ->
        Log.e("mOnErrorListener", "MediaRecorder error: type = $what, code = $extra")
        recorder.reset()
        recorder.release()
    }

    //clean up old recordings before a new one is made
    fun cleanTempDir() {
        val tmpDir = File(cacheDir, "tmp")
        if (tmpDir.exists()) {
            // If tmp exists it goes to gn.deleteFiles. Otherwise it is created, because
            // createTempFilePath builds names inside it.
            gn.deleteFiles(tmpDir)
        } else tmpDir.mkdir()
    }

    fun createTempFilePath(fileType: String): String //to save temp screen shot and video
    {
        // Builds cacheDir/tmp/<millis><fileType>. For example, a call at 5000 ms with ".mp4" gives
        // .../tmp/5000.mp4. Two calls in the same millisecond with the same type give the same
        // path.
        return cacheDir.toString() + "/tmp/" + System.currentTimeMillis() + fileType
    }

    /**
     * Replaced by a fresh instance in each startRecord, so stopRecord and errorListener act on the
     * most recent one.
     */
    private var recorder = uj0()
    private fun startRecord()
    {
        // Clears any earlier recording or photo from tmp before the new path is made.
        cleanTempDir()
        outputPath = createTempFilePath(".mp4")
        recorder = uj0()
        val s = ArrayList<SurfaceView>()
        s.add(cameraView!!)
        s.add(scannerView!!)
        // Both layers go to recorder.m, camera first and scanner second, before any source is set.
        recorder.m(s)
        // Calls follow the order MediaRecorder expects: sources, output format, encoders and video
        // parameters, output file, then prepare and start. The result is 720x1280 H.264 at 12 fps
        // and 2,000,000 bits per second, with AAC audio from the microphone.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setVideoFrameRate(12)
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setVideoSize(720, 1280)
        recorder.setVideoEncodingBitRate(2_000_000)
        recorder.setOutputFile(outputPath)
        recorder.setOnErrorListener(errorListener)
        // Only IOException is caught. On failure the recorder is released and `recording` stays
        // false, but outputPath already points at the new name.
        try {
            recorder.prepare()
            recorder.start()
        } catch (e: IOException) {
            Log.e("startRecord", "startRecord failed", e)
            recorder.reset()
            recorder.release()
            return
        }

        Log.d("startRecord", "startRecord successfully!")
        // Reached only when start() returned without an IOException.
        recording = true
    }

    private fun stopRecord()
    {
        // Any exception from stop, reset or release is printed and swallowed, and recording is
        // cleared either way.
        try {
            recorder.stop()
            recorder.reset()  //move the media recorder to uninitialized state
            recorder.release()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        recording = false
        Log.d("startRecord", "stopRecord successfully!")
    }

    fun openResult(path: String) {
        // The "path" extra is the key VideoPlayActivity reads in onCreate.
        val intent = Intent(this, VideoPlayActivity::class.java)
        intent.putExtra("path", path)
        startActivity(intent)
    }

    //Timestretch Video
    public fun restartScan() //executes when restart button is pressed
    {
        (findCachedView(R.id.C) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        RecordSettings.getInstance().setOffset(-1000)
        // Scan video is switched off now and switched back on 1000 ms later, together with the
        // scanner and, for VIDEO, a new recording.
        cameraView?.setScanVideo(false)
        scannerView?.postDelayed({
            if (isFinishing) return@postDelayed // aborts if being destroyed
            cameraView?.setScanVideo(true)
            scannerView?.startScanning()
            if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
                startRecord()
            }
        }, 1000)
    }

    public fun setupPreview()
    {
        (findCachedView(R.id.C) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        // Puts the scanner surface above the camera surface and makes it translucent, so the
        // camera image shows through.
        scannerView?.setZOrderOnTop(true)
        scannerView?.holder?.setFormat(PixelFormat.TRANSLUCENT)

        RecordSettings.getInstance().setOffset(-1000)
        // Same delayed start as restartScan, but scan video is not switched off first.
        scannerView?.postDelayed({
            if (isFinishing) return@postDelayed // aborts if being destroyed
            cameraView?.setScanVideo(true)
            scannerView?.startScanning()
            if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
                startRecord()
            }
        }, 1000)
    }

    //Save file
    public fun showControls() {//after finish scan
        (findCachedView(R.id.C) as LinearLayout).visibility = View.VISIBLE
        if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
            (findCachedView(R.id.y) as FrameLayout).visibility = View.VISIBLE
            // In VIDEO mode the y frame is shown and the recording path is posted as a plain
            // String. In PHOTO mode that frame stays hidden.
            EventBus.getDefault().post(outputPath)
        } else {
            (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        }
    }

    fun takePhoto()
    {
        val bitmap = r4.f(cameraView)
        val outputPathPhoto = createTempFilePath(".jpg")
        // When r4.f returns null, bv.a and dg0.a are skipped. The editor is started with the .jpg
        // path either way.
        if (bitmap != null && outputPathPhoto != null) {
            bv.a(bitmap, outputPathPhoto)
            dg0.a(outputPathPhoto, this)
        }
        val frameOutputFile: File? = lv.c(this)
        EditImageActivity.start(
            this,
            outputPathPhoto,
            frameOutputFile?.absolutePath,
            9, 9
        )
        // Closing after the editor starts runs onDestroy, which posts "scan_done".
        finish()
    }

    fun exportVideo()
    {
        val output: File? = lv.d(this)
        val dest = output?.path
        // copyTo is called without overwrite, so it throws if the target file already exists.
        File(outputPath).copyTo(File(dest))
        openResult(dest!!)
        // Because this screen finishes, leaving the player does not return to it.
        finish()
    }

}
