/*
 * Checks what the app does when no ad arrives: which banner view each screen puts in container a,
 * that toggle k hides and restores it, and that the interstitial and app-open requests log their
 * failures. setAds hands its string to p0.h.a() before a screen is launched. Results are read only
 * from views and from Robolectric's captured log.
 */
package com.ralvanix.timewarp.scan

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.android.gms.ads.AdView
import com.google.firebase.g0
import com.google.firebase.p0
import com.ralvanix.timewarp.scan.ui.CollectionActivity
import com.ralvanix.timewarp.scan.ui.ImageViewActivity
import com.startapp.sdk.ads.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Ads through the SDK stand-ins, which never fill: the app's failure and fallback paths. */
class AdsTest : AppTest() {
    /**
     * True only if some line under the tag has exactly this message.
     */
    private fun logged(tag: String, message: String) = ShadowLog.getLogsForTag(tag).any { it.msg == message }

    private fun setAds(ads: String) {
        p0.h.a().k(app, ads, 0, "n", "banner", "inter", "open", "", 0)
        p0.h.a().j()
    }

    @Test
    fun bannerFallsBackToStartAppAndItsToggleHidesAndShowsIt() {
        val collection = launch(CollectionActivity::class.java)
        val container = collection.findViewById<FrameLayout>(R.id.a)
        assertTrue(container.getChildAt(0) is Banner)
        val toggle = collection.findViewById<ImageButton>(R.id.k)
        toggle.performClick()
        // The hidden state is asserted after 500 ms of looper time, while the restore below is
        // asserted with no idling.
        idle(500)
        assertEquals(View.GONE, container.visibility)
        assertEquals(R.drawable.b, shadowOf(toggle.drawable).createdFromResId)
        toggle.performClick()
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(R.drawable.a, shadowOf(toggle.drawable).createdFromResId)
    }

    @Test
    fun bannerWithoutFallbackStaysEmptyAndNoBannerWithoutAdMob() {
        // With "admob", ImageViewActivity's slot holds an AdView once the looper is idle; with
        // "startapp", that screen adds no child at all.
        setAds("admob")
        val viewer = launch(ImageViewActivity::class.java)
        idle()
        assertTrue(viewer.findViewById<FrameLayout>(R.id.a).getChildAt(0) is AdView)
        setAds("startapp")
        assertEquals(0, launch(ImageViewActivity::class.java).findViewById<FrameLayout>(R.id.a).childCount)
    }

    @Test
    fun interstitialAndAppOpenAdsFailAndFallBack() {
        // g0's loading flag and interstitial are cleared through its static setters before the
        // start-up load.
        g0.setLoading(false)
        g0.setInterstitialAd(null)
        // What Android does at start from the manifest's provider, which Robolectric leaves out.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val main = startMain()
        assertTrue(logged("TAG", "No fill."))
        assertTrue(logged("AppOpenAdManager", "The app open ad is not ready yet."))
        assertTrue(logged("AppOpenAdManager", "onAdFailedToLoad: No fill."))
        // After the failed load, showing with the value p0.h.a().c() returns must log that no ad
        // was loaded.
        g0.showInterstitial(main, p0.h.a().c())
        assertTrue(logged("TAG", "Ad wasn't loaded."))
    }
}
