/*
 * Shows AdMob banner, interstitial and native ads inside an activity's views. It falls back to
 * StartApp banners or interstitials when an AdMob ad fails or is missing and p0.h.a().i() returns
 * true. The object keeps state across calls: isLoading and interstitialAd allow either one
 * interstitial load in flight or one cached ad, and nativeAd holds the ad on screen so it can be
 * destroyed when replaced. showInterstitial uses AdMob only after loadInterstitial has stored an
 * ad, and a dismissed ad starts the next load. Native ads go from loadNativeAd through
 * onNativeAdLoaded and populateNativeAdView into the placeholder.
 */
package com.google.firebase

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.leo.adsnet.R
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.StartAppAd

object g0 {
    /**
     * True from the start of an interstitial request until its callback runs; while it is set,
     * loadInterstitial returns at once.
     */
    private var isLoading = false
    /**
     * Loaded interstitial waiting to be shown. A non-null value also blocks new loads, and it is
     * cleared when the ad is dismissed or fails to show.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Native ad currently placed on screen, kept so onNativeAdLoaded can destroy it before storing
     * a newer one.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Replaces everything in adView with a fresh adaptive AdView. placeholder is hidden first and
     * made visible again only once the banner loads.
     */
    fun loadBannerAd(adView: ViewGroup, act: Activity, bannerId: String, placeholder: View?) {
        if (adView.context == null) return
        // The size comes from adView's current width, so a call made before layout falls back to
        // the full screen width.
        val adSize = getAdSize(act, adView)
        placeholder?.visibility = View.GONE


        val mAdView = AdView(adView.context).apply {
            setAdSize(adSize)
            adUnitId = bannerId
        }
        // Clearing the container first keeps repeated calls from stacking several banners in it.
        adView.removeAllViews()
        adView.addView(mAdView)

        val adListener: AdListener = object : AdListener() {
            override fun onAdLoaded() {
                placeholder?.visibility = View.VISIBLE
            }

            override fun onAdClosed() {}

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Failures that arrive after the activity is destroyed are ignored, so no views of
                // that activity are touched.
                if (act.isDestroyed) return

                Log.e("ADMOB", "onAdFailedToLoad")

                // On failure the same container gets a StartApp banner when the check is true;
                // otherwise the placeholder stays hidden.
                if (p0.h.a().i()) {
                    showBanner(adView)
                } else {
                    placeholder?.visibility = View.GONE
                }
            }

            override fun onAdOpened() {}
        }

        val adRequest = AdRequest.Builder().build()

        mAdView.adListener = adListener
        mAdView.loadAd(adRequest)


    }

    /**
     * Starts at most one interstitial load. A second call while isLoading is true, or while an ad
     * is already cached, returns without a request. The result is only stored for
     * showInterstitial, never shown here.
     */
    fun loadInterstitial(act: Activity, adUnitId: String) {
        if (isLoading || interstitialAd != null) {
            return
        }
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            act,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error.
                    Log.d("TAG", adError.message)
                    // Both fields are reset on failure so the next loadInterstitial call can try
                    // again.
                    interstitialAd = null
                    isLoading = false
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    Log.d("TAG", "Ad was loaded.")
                    isLoading = false
                }
            }
        )
    }

    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner. For example,
     * a container 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, which is truncated to
     * 392 dp.
     */
    fun getAdSize(act: Activity, adView: ViewGroup): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = act.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adView.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth)
    }

    /**
     * Swaps the container's contents for a StartApp Banner built from the container's context.
     */
    private fun addStartAppBanner(container: ViewGroup) {
        container.removeAllViews()
        val startAppBanner = Banner(container.context)
        container.addView(startAppBanner)
    }

    /**
     * Binds layout views to native asset slots, fills each asset from nativeAd2, then registers
     * the ad with setNativeAd. The inflated layout must hold these ids, with the view types used
     * in the casts below, or a cast or null access throws.
     */
    private fun populateNativeAdView(nativeAd2: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.g)
        adView.headlineView = adView.findViewById(R.id.f)
        adView.bodyView = adView.findViewById(R.id.d)
        adView.callToActionView = adView.findViewById(R.id.e)
        adView.iconView = adView.findViewById(R.id.c)
        adView.priceView = adView.findViewById(R.id.h)
        adView.starRatingView = adView.findViewById(R.id.i)
        adView.storeView = adView.findViewById(R.id.j)
        adView.advertiserView = adView.findViewById(R.id.b)

        // Some assets are guaranteed to be in every NativeAd.
        (adView.headlineView as TextView).text = nativeAd2.headline
        adView.mediaView.setMediaContent(nativeAd2.mediaContent)

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd2.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd2.body
        }
        if (nativeAd2.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd2.callToAction
        }
        // A missing icon collapses with GONE, while the other optional assets use INVISIBLE and
        // keep their space in the layout.
        if (nativeAd2.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd2.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd2.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd2.price
        }
        if (nativeAd2.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd2.store
        }
        if (nativeAd2.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd2.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd2.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd2.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd2)

        // Get the video controller for the ad.
        val vc = nativeAd2.mediaContent.videoController

        if (vc.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.videoLifecycleCallbacks =
                object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                }

        }
    }

    /**
     * Lets callers clear or replace the cached interstitial. Passing null allows loadInterstitial
     * to run again once isLoading is false.
     */
    fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }

    /**
     * Sets the in-flight flag directly. Setting it to false lets loadInterstitial start a new
     * request even while an earlier one has not called back.
     */
    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }
    /**
     * Shows the cached AdMob interstitial after attaching callbacks, or a StartApp ad when none is
     * cached and the check passes. adUnitId is used only to reload after dismissal.
     */
    fun showInterstitial(activity: Activity, adUnitId: String) {
        if (interstitialAd != null) {
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    setInterstitialAd(null)
                    // The reload runs after the reference is cleared, because loadInterstitial
                    // returns early while an ad is still cached.
                    loadInterstitial(activity, adUnitId)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d("tag", "Ad failed to show.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    setInterstitialAd(null)
                    // When the AdMob ad cannot be shown, a StartApp interstitial takes its place
                    // if the check returns true.
                    if (p0.h.a().i()) {
                        activity?.let {
                            StartAppAd.showAd(it)
                        }
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("TAG", "Ad showed fullscreen content.")
                }
            }
            // The callback is attached before show so that dismissal and failure events reach it.
            interstitialAd?.show(activity)
        } else {
            Log.d("TAG", "Ad wasn't loaded.")
            if (p0.h.a().i()) {
                activity?.let {
                    StartAppAd.showAd(it)
                }
            }
        }
    }

    /**
     * Public entry point that puts a StartApp banner in group, the same path the banner failure
     * handler uses.
     */
    fun showBanner(group: ViewGroup) {
        addStartAppBanner(group)
    }

    /**
     * Puts layout a into placeholder as a temporary view, then requests a native ad. A loaded ad
     * replaces that view through onNativeAdLoaded, and a failure leaves placeholder empty.
     */
    fun loadNativeAd(act: Activity, nativeAdId: String, placeholder: ViewGroup) {
        val proLayout = act.layoutInflater.inflate(R.layout.a, null)
        placeholder.removeAllViews()
        placeholder.addView(proLayout)
        val builder = AdLoader.Builder(act, nativeAdId)
        builder.forNativeAd { unifiedNativeAd: NativeAd ->
            onNativeAdLoaded(act, placeholder, unifiedNativeAd)
        }
        // Set ad options.
        val videoOptions = VideoOptions.Builder().build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Collects the failure's domain, code and message into one string for the log.
                val error = """
           domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}
          """"
                placeholder.removeAllViews()
                Log.e("ADMOB", error)
            }

            override fun onAdLoaded() {

                Log.e("ADMOB", "ad load success")
                // Hides the temporary layout inflated at the start of loadNativeAd.
                proLayout?.visibility = View.GONE

            }


        })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Displays a freshly loaded native ad, unless the activity is going away; in that case the ad
     * is destroyed at once.
     */
    private fun onNativeAdLoaded(
        act: Activity,
        flAdplaceholder: ViewGroup,
        unifiedNativeAd: NativeAd
    ) {
        // && binds tighter than ||, so the SDK version check guards only isDestroyed; isFinishing
        // and isChangingConfigurations are checked on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed ||
            act.isFinishing || act.isChangingConfigurations
        ) {
            unifiedNativeAd.destroy()
            return
        }
        // You must call destroy on old ads when you are done with them,
        // otherwise you will have a memory leak.
        if (nativeAd != null) {
            // The previous ad is destroyed before the reference is replaced, so only one native ad
            // is held at a time.
            nativeAd!!.destroy()
        }
        nativeAd = unifiedNativeAd
        // Layout b is inflated without a parent and must have a NativeAdView as its root for this
        // cast to succeed.
        val adView =
            act.layoutInflater.inflate(R.layout.b, null) as NativeAdView
        populateNativeAdView(unifiedNativeAd, adView)
        // Removes the temporary layout, or an earlier ad, before adding the new view.
        flAdplaceholder.removeAllViews()
        flAdplaceholder.addView(adView)
    }
}
