/*
 * Shows a full-screen app-open ad each time the whole app comes to the foreground, and sets up the
 * ad SDKs when the process starts. onCreate prepares the p0.h settings, starts Mobile Ads and
 * subscribes to both per-activity and process-wide lifecycle events. Activity callbacks record
 * which activity is current, and a process ON_START asks the inner manager to show an ad over it.
 * The manager's fields (ad, isLoadingAd, showingAd, loadTime) are its only state: each show path
 * either displays the held ad or starts a load, and each dismissal or show failure clears the ad
 * and requests a new one.
 */
package com.leo.adsnet

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.p0
import com.startapp.sdk.adsbase.StartAppSDK
import java.util.Date

open class AdsApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Assigned in onCreate; as a lateinit property it must be set before onActivityStarted or
     * onMoveToForeground reads it.
     */
    private lateinit var appOpenAdManager: AppOpenAdManager
    private var currentActivity: Activity? = null
    override fun onCreate() {
        super.onCreate()
        val settings = p0.h
        settings.a().f(this)
        settings.a().j()
        registerActivityLifecycleCallbacks(this)
        // Initialization finishes asynchronously and calls back into onInitializationComplete,
        // which does nothing.
        MobileAds.initialize(this) { onInitializationComplete(it) }
        // This observer makes ON_START mean the app process entering the foreground, not each
        // single activity starting.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager()
        StartAppSDK.setTestAdsEnabled(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // If no activity has started yet, currentActivity is null and nothing is shown.
        currentActivity?.let { appOpenAdManager.showAd(it) }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // While an ad is on screen, an activity started to display it does not replace the app's
        // own activity as the host for later ads.
        if (!appOpenAdManager.isShowing())
            currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }


    private fun onInitializationComplete(initializationStatus: InitializationStatus) {
    }

    private inner class AppOpenAdManager {

        private var ad: AppOpenAd? = null
        private var isLoadingAd = false
        private var showingAd = false
        private var loadTime: Long = 0

        /**
         * Example: an ad loaded 3 h 59 min ago gives 14,340,000 ms, below 4 × 3,600,000 =
         * 14,400,000, so true; at exactly 4 h it is false.
         */
        private fun wasLoadTimeLessThanNHoursAgo(number: Long): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * number
        }

        /**
         * A held ad older than four hours counts as unavailable, so loadAd will fetch a
         * replacement.
         */
        private val isAdAvailable: Boolean
            get() = ad != null && wasLoadTimeLessThanNHoursAgo(4)

        fun loadAd(context: Context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable) {
                return
            }

            isLoadingAd = true
            val request = AdRequest.Builder().build()
            // The ad unit ID argument comes from p0.h.a().e().
            AppOpenAd.load(
                context,
                p0.h.a().e(),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        this@AppOpenAdManager.ad = ad
                        // Clearing the flag lets later loadAd calls run again.
                        isLoadingAd = false
                        loadTime = Date().time
                        Log.d("AppOpenAdManager", "onAdLoaded.")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // The ad stays null, so the next foreground event retries the load.
                        isLoadingAd = false
                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.message)
                    }
                })
        }

        fun showAd(activity: Activity) {
            // The listener does nothing; callers of showAd need no follow-up.
            showAdIfAvailable(activity, object : OnShowAdCompleteListener {
                override fun onComplete() {
                }
            })
        }

        fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            if (showingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.")
                return
            }
            // Nothing usable is held: the listener is told the flow is done right away and a load
            // starts, so an ad can appear on a later foreground event, not this one.
            if (!isAdAvailable) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.")
                onShowAdCompleteListener.onComplete()
                loadAd(activity)
                return
            }
            Log.d("AppOpenAdManager", "Will show ad.")
            // Both dismissal and show failure drop the ad, since each one is shown only once, and
            // begin loading the next.
            ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    ad = null
                    showingAd = false
                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.")
                    onShowAdCompleteListener.onComplete()
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    ad = null
                    showingAd = false
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.message)
                    onShowAdCompleteListener.onComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.")
                }
            }
            // Set before show so a second foreground event returns early and onActivityStarted
            // ignores activities started during display.
            showingAd = true
            ad!!.show(activity)
        }

        fun isShowing(): Boolean {
            return showingAd
        }
    }

    /**
     * Called when the ad flow ends: after dismissal, after a show failure, or at once when no ad
     * is ready; never when an ad is already showing.
     */
    interface OnShowAdCompleteListener {
        fun onComplete()
    }
}
