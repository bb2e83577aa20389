/*
 * Hosts the main capture screen: it wires the tool buttons, keeps the displayed capture mode, scan
 * orientation, scan speed and timer in step with the `RecordSettings` singleton, and drives
 * capture by posting string events on the default EventBus. A capture tap either posts
 * "start_scan" at once or first runs a one-second countdown chained through `mHandler` and
 * `runnable`. `startRecord` hides the tool overlay K, and the overlay returns either when a
 * "show_tools" event arrives or on back press. `onCreate` sets up views and listeners, loads
 * settings into the UI, fetches remote config at most once a day and registers for EventBus last.
 */
package com.ralvanix.timewarp.scan.ui

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvanix.timewarp.scan.R
import com.ralvanix.timewarp.scan.SketchApp
import com.ralvanix.timewarp.scan.model.data.Config
import com.ralvanix.timewarp.scan.model.data.DataResponse
import com.google.firebase.cb0
import com.google.firebase.g0
import com.google.firebase.gn
import com.google.firebase.i1
import com.google.firebase.m70
import com.google.firebase.p0
import com.google.firebase.po
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.leo.timewarp.RecordSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class MainActivity : AppCompatActivity() {
    /**
     * Runs the countdown: each tick re-posts `runnable` through `updateUI`, so at most one tick
     * should be pending, which is why `onTimerClick` and `onDestroy` remove it first.
     */
    private val mHandler: Handler = Handler()
    /**
     * Counts down to -1; the tick that reaches -1 starts the capture.
     */
    private var currentTime = 0 // seconds
    private val runnable = Runnable { onRun() }

    /**
     * Skipped once the activity is finishing, so no further tick is posted and the countdown chain
     * ends.
     */
    private fun onRun() {
        Log.e("ABC", currentTime.toString())
        if (!isFinishing) {
            currentTime--
            updateUI()
        }
    }

    /**
     * Kept apart from `mHandler` so removing a pending orientation toggle never cancels a
     * countdown tick, and the reverse.
     */
    private val mOverlayHandler: Handler = Handler()
    private val runOverlay = Runnable { onRunDelay() }

    private fun onRunDelay() {
        if (!isFinishing) toggleOrientation()
    }

    private fun onFrameClick(view: View?) {
        closeToolPanels()
    }

    private fun onCloseClick(view: View?) {
        closeToolPanels()
    }

    private fun onOverlayClick(view: View?) {
        closeToolPanels()
    }

    /**
     * Asks for the same four permissions that `hasAllPermissions` checks; the camera event is
     * posted only when every one is granted.
     */
    private fun requestPermissions() {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        sendSwapCameraEvent()
                    } else {
                        Toast.makeText(
                            this@MainActivity,
                            "Please Grant Permissions to use the app",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    list: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continues the request without showing a rationale, so the system dialog
                    // appears again.
                    token?.continuePermissionRequest()
                }
            }).withErrorListener { dexterError: DexterError ->
                Toast.makeText(this@MainActivity, dexterError.name, Toast.LENGTH_SHORT)
                    .show()
            }
            .check()
    }

    /**
     * True only when all four permissions are held; one missing permission sends `onCreate` down
     * the request path.
     */
    private fun hasAllPermissions(): Boolean {
        return (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Flips between camera 0 and 1, and any value other than 0 becomes 0, before telling
     * subscribers to rebind the camera.
     */
    private fun onSwapCameraClick(view: View) {
        if (RecordSettings.getInstance().camera == 0) {
            RecordSettings.getInstance().setCamera(this, 1)
        } else {
            RecordSettings.getInstance().setCamera(this, 0)
        }
        EventBus.getDefault().post("swap_camera")
    }

    private fun onResetClick(view: View?) {
        closeToolPanels()
    }

    private fun onScheduleOrientationClick(view: View?) {
        triggerOrientationDelay()
    }

    private fun onTimerClick(view: View?) {
        // A tap during a countdown drops its pending tick, so the countdown starts again from the
        // stored value instead of running a second tick chain.
        mHandler.removeCallbacks(runnable)
        currentTime = RecordSettings.getInstance().time

        // A stored time of 0 means no delay, so capture starts at once without a countdown.
        if (currentTime > 0) {
            updateUI()
        } else {
            startRecord()
        }
    }

    /**
     * Each timer option saves its delay in seconds and then redraws the timer row so only the
     * matching circle is highlighted.
     */
    private fun onTimerOffClick(view: View?) {
        RecordSettings.getInstance().setTime(this, 0)
        refreshTimer()
    }

    private fun onTimer3Click(view: View?) {
        RecordSettings.getInstance().setTime(this, 3)
        refreshTimer()
    }

    private fun onTimer5Click(view: View?) {
        RecordSettings.getInstance().setTime(this, 5)
        refreshTimer()
    }

    private fun onTimer10Click(view: View?) {
        RecordSettings.getInstance().setTime(this, 10)
        refreshTimer()
    }

    private fun onSettingsClick(view: View?) {
        startActivity(Intent(this, SettingActivity::class.java))
    }

    private fun onCollectionClick(view: View?) {
        startActivity(Intent(this, CollectionActivity::class.java))
    }

    /**
     * Sets the highlight here directly, since `refreshUI` is not called; `refreshUI` would draw
     * the same state from the saved record type.
     */
    private fun onPhotoModeClick(view: View?) {
        findViewById<Button>(R.id.h).setBackgroundResource(R.drawable.btn_round_outline)
        findViewById<Button>(R.id.v).setBackgroundResource(R.drawable.transparent)
        RecordSettings.getInstance().setRecordType(this, RecordSettings.RecordType.PHOTO)
    }

    private fun onVideoModeClick(view: View?) {
        findViewById<Button>(R.id.v).setBackgroundResource(R.drawable.btn_round_outline)
        findViewById<Button>(R.id.h).setBackgroundResource(R.drawable.transparent)
        RecordSettings.getInstance().setRecordType(this, RecordSettings.RecordType.VIDEO)
    }

    private fun onFirstToolClick(view: View) {
        selectTool(view)
    }

    private fun onSecondToolClick(view: View) {
        selectTool(view)
    }

    private fun onThirdToolClick(view: View) {
        selectTool(view)
    }

    /**
     * Clears all four timer circles so `refreshTimer` can then highlight one of them.
     */
    fun resetTimerUI() {
        findViewById<TextView>(R.id.R).setBackgroundResource(R.drawable.bg_timer_circle)
        findViewById<TextView>(R.id.S).setBackgroundResource(R.drawable.bg_timer_circle)
        findViewById<TextView>(R.id.T).setBackgroundResource(R.drawable.bg_timer_circle)
        findViewById<TextView>(R.id.U).setBackgroundResource(R.drawable.bg_timer_circle)
    }

    /**
     * Undoes `selectTool`: F is shown again, every tool panel is hidden and settings are reloaded
     * into the views.
     */
    fun closeToolPanels() {
        findViewById<LinearLayout>(R.id.F).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.E).visibility = View.GONE
        findViewById<LinearLayout>(R.id.H).visibility = View.GONE
        findViewById<LinearLayout>(R.id.G).visibility = View.GONE

        refreshUI()
    }

    fun backForAppExit() {
        cb0().show(
            supportFragmentManager, "exit_app"
        )
    }

    fun sendSwapCameraEvent() {
        EventBus.getDefault().post("swap_camera")
    }

    /**
     * Example with time 3: the screen shows 3, 2, 1 and 0 a second apart, and the next tick hits
     * -1, so capture starts about four seconds after the tap.
     */
    fun updateUI() {
        Log.e("Count", currentTime.toString())

        if (currentTime >= 0) {
            findViewById<TextView>(R.id.N).visibility = View.VISIBLE
            findViewById<TextView>(R.id.N).text =
                currentTime.toString()

            // Posting from here keeps the chain going, because `onRun` decrements the count and
            // calls back into this method.
            mHandler.postDelayed(runnable, 1000)
        } else {
            findViewById<TextView>(R.id.N).visibility = View.GONE
            // Drops any tick still queued so the capture cannot start a second time.
            mHandler.removeCallbacks(runnable)
            startRecord()
        }
    }

    /**
     * Hides the tool overlay while scanning; `onBackPressed` or a "show_tools" event shows it
     * again.
     */
    fun startRecord() {
        findViewById<RelativeLayout>(R.id.K).visibility = View.GONE

        EventBus.getDefault().post("start_scan")
    }

    fun initScanSpeed() {
        // Progress 0 to 50 maps to 0.0x to 5.0x speed, with the stored value divided by 10, so 15
        // reads as "1.5x".
        findViewById<VerticalSeekBar>(R.id.M).max = 50
        findViewById<VerticalSeekBar>(R.id.M).progress =
            RecordSettings.getInstance().speed
        val scanSpeed = String.format(
            "%.1fx",
            RecordSettings.getInstance().speed.toDouble() / 10
        )
        findViewById<TextView>(R.id.Q).text = scanSpeed

        // The listener is attached after the initial progress is set, so loading the saved speed
        // does not write it back.
        findViewById<VerticalSeekBar>(R.id.M)
            .setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    i: Int,
                    z: Boolean
                ) {
                    RecordSettings.getInstance().setSpeed(this@MainActivity, i)
                    val scanSpeed = String.format(
                        "%.1fx",
                        RecordSettings.getInstance().speed.toDouble() / 10
                    )
                    findViewById<TextView>(R.id.Q).text = scanSpeed
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
    }

    /**
     * Alternates between the two scan types, updates the icon and label to match, then posts
     * "swap_camera" so the camera side picks up the new direction.
     */
    fun toggleOrientation() {
        if (RecordSettings.getInstance()
                .scanType === RecordSettings.ScanType.LEFT_RIGHT
        ) {
            RecordSettings.getInstance()
                .setScanType(this, RecordSettings.ScanType.TOP_DOWN)
            findViewById<ImageView>(R.id.z).setImageResource(R.drawable.ic_row_vertical)
            findViewById<TextView>(R.id.O).text = "Vertical"
            Toast.makeText(
                this,
                "Oriontation changed: From top to bottom",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            RecordSettings.getInstance()
                .setScanType(this, RecordSettings.ScanType.LEFT_RIGHT)
            findViewById<ImageView>(R.id.z).setImageResource(R.drawable.ic_row_horizontal)
            findViewById<TextView>(R.id.O).text =
                "Horizontal"
            Toast.makeText(
                this,
                "Oriontation changed: From left to right",
                Toast.LENGTH_SHORT
            ).show()
        }

        EventBus.getDefault().post("swap_camera")
    }

    /**
     * Each call restarts the 500 ms wait, so taps closer together than that produce a single
     * toggle.
     */
    fun triggerOrientationDelay() {
        mOverlayHandler.removeCallbacks(runOverlay)
        mOverlayHandler.postDelayed(runOverlay, 500)
    }

    /**
     * Clears the "SketchX" folder under the cache dir if it exists and creates it otherwise, so
     * each launch starts without files left from earlier runs.
     */
    fun clearCacheFolder() {
        val cacheFolder = File(cacheDir, "SketchX")

        if (cacheFolder.exists()) {
            gn.deleteFiles(cacheFolder)
        } else {
            cacheFolder.mkdir()
        }
    }

    fun refreshConfig() {
        val sharedPreferences: SharedPreferences = m70.a.a(this)
        val currentDate = System.currentTimeMillis()
        // With no saved check time the default of 0 makes the gap larger than a day, so the first
        // launch always fetches.
        val lastCheckDate = sharedPreferences.getLong("last_time_config_check", 0L)
        // Fetch the remote config at most once a day
        if (currentDate - lastCheckDate < DateUtils.DAY_IN_MILLIS)
            return

        // The check time is saved only on success, so a failed fetch is tried again on the next
        // launch instead of waiting a day.
        i1.a.a().c { success: Boolean, data: DataResponse<Config>? ->
            if (success) {
                Log.e("Response", data.toString())
                // Saves the time captured before the request rather than the time the reply
                // arrived.
                m70.a.b(sharedPreferences, "last_time_config_check", currentDate)
                // Every config field is passed with safe calls, so a null response or null data
                // hands nulls on instead of throwing.
                p0.h.a().k(
                    this@MainActivity,
                    data?.data?.ads,
                    data?.data?.ad_time_span,
                    data?.data?.admob_ad_unit_id_native,
                    data?.data?.admob_ad_unit_id_banner,
                    data?.data?.admob_ad_unit_id_intermediary,
                    data?.data?.admob_ad_unit_id_openapp,
                    data?.data?.rating_app,
                    data?.data?.inter_ads_rate
                )
                p0.h.a().j()
            }
        }
    }

    /**
     * Only delays of 0, 3, 5 and 10 have a circle; any other stored value leaves all four
     * unselected but still shows the delay in the label.
     */
    fun refreshTimer() {
        val timerDelay = RecordSettings.getInstance().time

        resetTimerUI()
        if (timerDelay == 0) {
            findViewById<TextView>(R.id.R).setBackgroundResource(R.drawable.bg_timer_circle_selected)
        }
        if (timerDelay == 3) {
            findViewById<TextView>(R.id.S).setBackgroundResource(R.drawable.bg_timer_circle_selected)
        }
        if (timerDelay == 5) {
            findViewById<TextView>(R.id.T).setBackgroundResource(R.drawable.bg_timer_circle_selected)
        }
        if (timerDelay == 10) {
            findViewById<TextView>(R.id.U).setBackgroundResource(R.drawable.bg_timer_circle_selected)
        }

        if (timerDelay == 0) {
            findViewById<TextView>(R.id.V).text = "Timer"
        } else {
            // For a delay of 5 the label reads "Timer(5's)".
            val timerText = "Timer($timerDelay's)"
            findViewById<TextView>(R.id.V).text =
                timerText
        }
    }

    /**
     * Reloads `RecordSettings` from storage first, so the views show saved values even if another
     * screen changed them.
     */
    fun refreshUI() {
        RecordSettings.getInstance().load(this)

        if (RecordSettings.getInstance().recordType === RecordSettings.RecordType.VIDEO) {
            findViewById<Button>(R.id.v).setBackgroundResource(R.drawable.btn_round_outline)
            findViewById<Button>(R.id.h).setBackgroundResource(R.drawable.transparent)
        } else {
            findViewById<Button>(R.id.h).setBackgroundResource(R.drawable.btn_round_outline)
            findViewById<Button>(R.id.v).setBackgroundResource(R.drawable.transparent)
        }

        if (RecordSettings.getInstance().scanType === RecordSettings.ScanType.TOP_DOWN) {
            findViewById<ImageView>(R.id.z).setImageResource(R.drawable.ic_row_vertical)
            findViewById<TextView>(R.id.O).text = "Vertical"
        } else {
            findViewById<ImageView>(R.id.z).setImageResource(R.drawable.ic_row_horizontal)
            findViewById<TextView>(R.id.O).text =
                "Horizontal"
        }

        // The speed label is built with the same divide-by-10 rule as `initScanSpeed`; a stored
        // speed of 10 produces "Speed(1.0x)", which is shown as plain "Speed".
        val scanSpeed = String.format(
            "Speed(%.1fx)",
            RecordSettings.getInstance().speed.toDouble() / 10
        )
        if (scanSpeed == "Speed(1.0x)") {
            findViewById<TextView>(R.id.B).text = "Speed"
        } else {
            findViewById<TextView>(R.id.B).text = scanSpeed
        }

        refreshTimer()
    }

    /**
     * While the tool overlay is visible, back offers to exit the app. During a scan it brings the
     * overlay back and posts "back_press" so the scanning side can stop.
     */
    override fun onBackPressed() {
        if (findViewById<RelativeLayout>(R.id.K).visibility == View.VISIBLE) {
            backForAppExit()
        } else {
            findViewById<RelativeLayout>(R.id.K).visibility = View.VISIBLE
            EventBus.getDefault().post("back_press")
        }
    }

    /**
     * Views must be loaded and their listeners set before `refreshUI` and `initScanSpeed` run,
     * because both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main1)

        findViewById<LinearLayout>(R.id.J).apply {
            po.a(
                this,
                SketchApp.instance.boldTypeface,
                SketchApp.instance.boldTypeface
            )
        }
        g0.loadInterstitial(
            this,
            p0.h.a().c()
        )

        // With permissions already held the camera event is posted now; otherwise it is posted
        // from the Dexter listener once everything is granted.
        if (hasAllPermissions())
            sendSwapCameraEvent()
        else
            requestPermissions()

        findViewById<LinearLayout>(R.id.r).setOnClickListener { onSwapCameraClick(it) }
        findViewById<Button>(R.id.h).setOnClickListener { onPhotoModeClick(it) }
        findViewById<Button>(R.id.v).setOnClickListener { onVideoModeClick(it) }
        findViewById<LinearLayout>(R.id.a).setOnClickListener { onFirstToolClick(it) }
        findViewById<LinearLayout>(R.id.s).setOnClickListener { onSecondToolClick(it) }
        findViewById<LinearLayout>(R.id.o).setOnClickListener { onThirdToolClick(it) }

        findViewById<FrameLayout>(R.id.x).setOnClickListener { onFrameClick(it) }
        findViewById<LinearLayout>(R.id.b).setOnClickListener { onOverlayClick(it) }
        findViewById<LinearLayout>(R.id.t).setOnClickListener { onCloseClick(it) }
        findViewById<LinearLayout>(R.id.p).setOnClickListener { onResetClick(it) }
        findViewById<LinearLayout>(R.id.g).setOnClickListener { onScheduleOrientationClick(it) }
        findViewById<ImageView>(R.id.q).setOnClickListener { onTimerClick(it) }
        findViewById<TextView>(R.id.R).setOnClickListener { onTimerOffClick(it) }
        findViewById<TextView>(R.id.S).setOnClickListener { onTimer3Click(it) }
        findViewById<TextView>(R.id.T).setOnClickListener { onTimer5Click(it) }
        findViewById<TextView>(R.id.U).setOnClickListener { onTimer10Click(it) }

        findViewById<LinearLayout>(R.id.m).setOnClickListener { onSettingsClick(it) }
        findViewById<ImageView>(R.id.c).setOnClickListener { onCollectionClick(it) }

        refreshUI()

        initScanSpeed()
        refreshConfig()
        clearCacheFolder()

        // Registration comes last, so events posted earlier in `onCreate` do not reach this
        // activity; it only reacts to "show_tools" anyway.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending countdown tick so it cannot post again after the activity is gone.
        mHandler.removeCallbacks(runnable)

        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, which lets the handler touch views; every event string other
     * than "show_tools" is ignored, including those this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String?) {
        if (event != null) {
            if (event == "show_tools") {
                findViewById<RelativeLayout>(R.id.K).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides F and shows the panel that matches the tapped tool view; a view that matches none of
     * the three only hides F until `closeToolPanels` runs.
     */
    fun selectTool(v: View) {
        findViewById<LinearLayout>(R.id.F).visibility = View.GONE

        if (v == findViewById<LinearLayout>(R.id.a)) {
            findViewById<LinearLayout>(R.id.E).visibility = View.VISIBLE
        }
        if (v == findViewById<LinearLayout>(R.id.s)) {
            findViewById<LinearLayout>(R.id.H).visibility = View.VISIBLE
        }
        if (v == findViewById<LinearLayout>(R.id.o)) {
            findViewById<LinearLayout>(R.id.G).visibility = View.VISIBLE
        }
    }
}
