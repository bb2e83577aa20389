package com.ralvanix.timewarp.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ralvanix.timewarp.scan.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the app as the manifest joins it; records the EventBus events that the screens post. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as SketchApp
    val events = mutableListOf<String>()
    val controllers = mutableListOf<ActivityController<*>>()

    @Subscribe
    fun onEvent(event: String) {
        events += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun close() {
        EventBus.getDefault().unregister(this)
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Advances the main looper's clock by [ms] in 10 ms steps, running each task when it falls due. */
    fun idle(ms: Long = 0) {
        repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    /** Starts the launcher activity with every permission granted, past ScanFragment's restart delay. */
    fun startMain(): MainActivity {
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return launch(MainActivity::class.java).also { idle(600) }
    }

    /** Launches the activity that [from] started last, which must be [cls]. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return launch(cls, intent)
    }

    /** Advances the main looper until [event] is posted, at most a minute of looper time. */
    fun idleUntil(event: String) {
        var left = 600
        while (event !in events && left-- > 0) idle(100)
        assertTrue("no $event", event in events)
    }
}
