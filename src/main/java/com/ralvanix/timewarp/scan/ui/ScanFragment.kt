/*
 * Runs the scan-and-record flow as a fragment driven by EventBus strings. "start_scan" clears tmp
 * and starts scanning after one second. "scan_finish" stops the scanner and recorder and shows the
 * result controls. "swap_camera" rebuilds the preview layers after 500 ms, and "back_press" hides
 * the controls and rebuilds them at once. The camera and scanner layers are created only in
 * resetPreview, and saving posts "show_tools" instead of closing. The view cache, recorder,
 * recording flag and pending rebuild are all tied to the view and are cleared or stopped in
 * onDestroyView.
 */
package com.ralvanix.timewarp.scan.ui

import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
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

class ScanFragment: Fragment()
{

    //Caches views looked up by id, "findCachedView" to find them
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Searches the fragment's view. The result is null before onCreateView and after the view is
     * destroyed; clearViewCache() clears the cache.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    /**
     * True only between a successful start in startRecord and the next stopRecord. startRecord and
     * onDestroyView both check it.
     */
    private var recording: Boolean = false
    private var cameraView: Camera2SurfaceView? = null
    private var scannerView: ScannerSurfaceView? = null
    private var outputPath: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. Listeners and event registration wait for onViewCreated, where
        // findCachedView can see the inflated view.
        return inflater.inflate(R.layout.fragment_scan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Runs with the same arguments that the save button later passes to g0.showInterstitial.
        g0.loadInterstitial(requireActivity(), p0.h.a().c())
        // Pairs with the unregister call in onDestroyView.
        EventBus.getDefault().register(this)//to receive events, notify UI when needs to be updated
        (findCachedView(R.id.k) as Button).setOnClickListener {
            restartScan()
        }
        (findCachedView(R.id.l) as Button).setOnClickListener { //save
            // Called before the branch, so it runs for both photo and video saves.
            g0.showInterstitial(requireActivity(), p0.h.a().c())
            if (RecordSettings.getInstance().recordType == RecordSettings.RecordType.PHOTO) {
                takePhoto()
            } else exportVideo()
        }
    }

    /**
     * Replaced by a fresh instance in each startRecord, so stopRecord and errorListener act on the
     * latest one.
     */
    private var recorder = uj0()

    //Receives events posted by other parts of the app (such as when scanning finishes).
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: String?)
    {
        // Each string is compared with all four names separately, and only exact matches act. The
        // outputPath this fragment posts in showControls is one of the strings checked.
        if (message != null && message == "scan_finish") {
            scannerView?.stopScanning()
            if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
                stopRecord()
            }
            showControls()
        }
        if (message != null && message == "start_scan") {
            startScan()
        }
        if (message != null && message == "swap_camera") {
            // A camera swap does not restart the scan. It only schedules a rebuild of the layers.
            scheduleRestart()
        }
        if (message != null && message == "back_press") {
            // Hiding the controls also rebuilds the preview layers through resetPreview.
            hideControls()
        }
    }

    //Save file
    public fun showControls() { //after finish scan
        (findCachedView(R.id.C) as LinearLayout).visibility = View.VISIBLE
        if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
            (findCachedView(R.id.y) as FrameLayout).visibility = View.VISIBLE
            // In VIDEO mode the recording path is posted as a plain String after the y frame is
            // shown.
            EventBus.getDefault().post(outputPath)
        } else {
            (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        }
    }

    fun takePhoto()
    {
        val bitmap = r4.f(cameraView)
        val outputPathPhoto = createTempFilePath(".jpg")
        // When r4.f returns null, bv.a and dg0.a are skipped, and the editor still starts with the
        // .jpg path.
        if (bitmap != null && outputPathPhoto != null) {
            bv.a(bitmap, outputPathPhoto)
            dg0.a(outputPathPhoto, requireActivity())
        }
        val frameOutputFile: File? = lv.c(requireActivity())
        EditImageActivity.start(
            requireActivity(),
            outputPathPhoto,
            frameOutputFile?.absolutePath,
            9, 9
        )
        // The fragment stays in place. showTools hides the controls, rebuilds the layers and posts
        // "show_tools".
        showTools()
    }

    fun exportVideo()
    {
        val output: File? = lv.d(requireActivity())
        val dest = output?.path
        // copyTo is called without overwrite, so it throws if the target already exists.
        File(outputPath).copyTo(File(dest))
        openResult(dest!!)
        showTools()
    }

    public fun showTools() {
        hideControls()
        // Posted after hideControls has rebuilt the preview layers.
        EventBus.getDefault().post("show_tools")
    }

    //Reset preview
    fun scheduleRestart() {
        // Removing first keeps only the last request. For example, swaps at 0 and 300 ms give one
        // rebuild at 800 ms.
        handler.removeCallbacks(restartRunnable)
        handler.postDelayed(restartRunnable, 500)
    }

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    private val handler = Handler()
    private val restartRunnable = Runnable {
        // Checked because the runnable can fire after the fragment is removed, and resetPreview
        // needs requireActivity() and the view.
        if (isAdded) {
            refreshPreview()
        }
    }

    fun refreshPreview() {
        resetPreview()
    }

    //replaces the camera and scanner layers with new ones
    fun resetPreview() {
        // The old layers are hidden and scan video switched off before the container is emptied. A
        // null cameraView skips this step.
        cameraView?.let {
            it.setScanVideo(false)
            it.visibility = View.GONE
            scannerView?.visibility = View.GONE
        }
        RecordSettings.getInstance().setOffset(-1000)
        (findCachedView(R.id.L) as FrameLayout).removeAllViews()
        // Fresh layers are made on every call. The scanner is added after the camera, and
        // setZOrderOnTop keeps it above the camera surface.
        cameraView = Camera2SurfaceView(requireActivity())
        scannerView = ScannerSurfaceView(requireActivity())
        scannerView?.setZOrderOnTop(true)
        scannerView?.holder?.setFormat(PixelFormat.TRANSLUCENT)
        (findCachedView(R.id.L) as FrameLayout).addView(cameraView)
        (findCachedView(R.id.L) as FrameLayout).addView(scannerView)
    }

    fun hideControls() {
        (findCachedView(R.id.C) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        // Every hide also rebuilds the layers, so the views used by startScan and startRecord
        // exist afterwards.
        resetPreview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the register in onViewCreated, which runs again for each new
        // view.
        EventBus.getDefault().unregister(this)
        // A running recording is stopped and a pending restart dropped, as both need this view.
        if (recording) stopRecord()
        handler.removeCallbacks(restartRunnable)
        // Cached views belong to the destroyed view, so they are dropped and the next view fills
        // the cache again.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    //clean up old recordings before a new one is made
    fun cleanTempDir() {
        val tmpDir = File(requireActivity().cacheDir, "tmp")
        if (tmpDir.exists()) {
            // If tmp exists it goes to gn.deleteFiles. Otherwise it is created so that
            // createTempFilePath has a parent folder.
            gn.deleteFiles(tmpDir)
        } else tmpDir.mkdir()
    }

    fun createTempFilePath(fileType: String): String //to save temp screen shot and video
    {
        // Builds cacheDir/tmp/<millis><fileType>. For example, ".mp4" at 5000 ms gives
        // .../tmp/5000.mp4. requireActivity() throws when the fragment is detached.
        return requireActivity().cacheDir.toString() + "/tmp/" + System.currentTimeMillis() + fileType
    }

    private val errorListener = MediaRecorder.OnErrorListener {
        mr,
        what,
        extra ->
        Log.e("mOnErrorListener", "MediaRecorder error: type = $what, code = $extra")
        // Resets and releases whatever instance the recorder field holds when the error arrives.
        recorder.reset()
        recorder.release()
    }

    private fun startRecord() {
        // A recording left running by a back press or camera swap is stopped before it is replaced.
        if (recording) stopRecord()
        cleanTempDir()
        outputPath = createTempFilePath(".mp4")
        recorder = uj0()
        val s = ArrayList<SurfaceView>()
        // Both layers must exist, which means resetPreview has run; the !! throws otherwise. They
        // are passed camera first and then scanner.
        s.add(cameraView!!)
        s.add(scannerView!!)
        recorder.m(s)
        // Calls follow MediaRecorder's expected order: sources, format, encoders and video
        // parameters, output file, then prepare and start.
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

    private fun stopRecord() {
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
        // "path" is the extra key that VideoPlayActivity reads.
        val intent = Intent(requireActivity(), VideoPlayActivity::class.java)
        intent.putExtra("path", path)
        startActivity(intent)
    }

    //Timestretch Video
    public fun startScan() //executes on the "start_scan" event
    {

        // tmp is cleared at once here, and again inside startRecord in VIDEO mode.
        cleanTempDir()

        (findCachedView(R.id.C) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        RecordSettings.getInstance().setOffset(-1000)

        // The one-second delay runs on the scanner view. A null scannerView posts nothing, so the
        // scan does not start.
        scannerView?.postDelayed({
            if (!isAdded) return@postDelayed // aborts if no longer attached
            cameraView?.setScanVideo(true)
            scannerView?.startScanning()
            if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
                startRecord()
            }
        }, 1000)

    }

    public fun restartScan()

    { //executes when restart button is pressed
        (findCachedView(R.id.C) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.y) as FrameLayout).visibility = View.GONE
        RecordSettings.getInstance().setOffset(-1000)
        // Unlike startScan, tmp is left alone here unless startRecord runs, and scan video is
        // switched off before the delayed restart.
        cameraView?.setScanVideo(false)
        scannerView?.postDelayed({
            if (!isAdded) return@postDelayed // aborts if no longer attached
            cameraView?.setScanVideo(true)
            scannerView?.startScanning()
            if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
                startRecord()
            }
        }, 1000)
    }

}
