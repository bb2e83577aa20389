/*
 * Runs the app against a MockWebServer and checks the config fetch. Start makes one request to
 * /api/v2/config, and the reply's unit values are used and survive a restart without a second
 * request. A server error leaves no value and no check time in the preferences.
 */
package com.ralvanix.timewarp.scan

import com.google.firebase.m70
import com.google.firebase.p0
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import java.io.File

/** The config API on this machine, at the port that the build's timewarp.config.url names. */
class ConfigTest : AppTest() {
    private val server = MockWebServer()
    private val prefs get() = m70.a.a(app)

    @Before
    fun serve() = server.start(18089)

    @After
    fun stop() = server.shutdown()

    /**
     * Polls the request count in wall-clock time every 20 ms for up to ms, then sleeps 300 ms and
     * drains the main looper so work handed back to it has run.
     */
    private fun startAndWait(requests: Int, ms: Long = 10_000) {
        startMain()
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end && server.requestCount < requests) Thread.sleep(20)
        Thread.sleep(300)
        idle()
    }

    @Test
    fun fetchedOnceADaySavedAndReadBackAfterARestart() {
        server.enqueue(MockResponse().setBody(File("stubs/config-server/config.json").readText()))
        startAndWait(1)
        assertEquals("/api/v2/config", server.takeRequest().path)
        assertEquals("test-banner-unit", p0.h.a().b())
        close()

        p0.h.a().f(app)
        p0.h.a().j()
        assertEquals(listOf("test-banner-unit", "test-interstitial-unit", "test-openapp-unit"),
            listOf(p0.h.a().b(), p0.h.a().c(), p0.h.a().e()))
        // Waiting for a second request for only one second, a count still at 1 shows the restart
        // did not fetch again.
        startAndWait(2, 1000)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aFailedFetchChangesNothing() {
        server.enqueue(MockResponse().setResponseCode(500))
        startAndWait(1)
        assertEquals(1, server.requestCount)
        assertEquals("", p0.h.a().b())
        assertFalse(prefs.contains("last_time_config_check"))
    }
}
