/*
 * Holds the app's ad settings in one shared instance reached through p0.h.a(). k saves the values
 * received from the config into preferences, j loads the ad type and unit ids back into fields,
 * and the getters return those fields. f must run before j, because j reads through the stored
 * context. The getters return the defaults until j has run.
 */
package com.google.firebase

import android.content.Context

/** Ad settings; `ads`: "admob" = AdMob only, "startapp" = StartApp only, both names (e.g. "admob_startapp", the default) = AdMob with StartApp fallback. */
class p0 private constructor() {
    private lateinit var context: Context
    private var ads = DEFAULT_ADS
    private var banner = ""
    private var interstitial = ""
    private var openApp = ""

    fun f(context: Context) {
        // Storing the application context avoids keeping a passed-in activity alive.
        this.context = context.applicationContext
    }

    fun k(
        context: Context, ads: String?, adTimeSpan: Int?, nativeId: String?, bannerId: String?,
        interstitialId: String?, openAppId: String?, ratingApp: String?, interAdsRate: Int?
    ) {
        // Passing null to putString removes that key, so a field missing from the config clears
        // the old value and j falls back to its default.
        val e = m70.a.a(context).edit().putString("ads", ads).putString("native_id", nativeId)
            .putString("banner_id", bannerId).putString("interstitial_id", interstitialId)
            .putString("open_app_id", openAppId).putString("rating_app", ratingApp)
        // Null numbers are skipped instead, so the previously stored values stay.
        adTimeSpan?.let { e.putInt("ad_time_span", it) }
        interAdsRate?.let { e.putInt("inter_ads_rate", it) }
        e.apply()
    }

    fun j() {
        val p = m70.a.a(context)
        ads = p.getString("ads", DEFAULT_ADS)
        banner = p.getString("banner_id", "")
        interstitial = p.getString("interstitial_id", "")
        openApp = p.getString("open_app_id", "")
    }

    fun b() = banner
    fun c() = interstitial
    fun e() = openApp
    /**
     * These are case-insensitive substring checks. With the default value both h and i are true; a
     * value containing neither name makes both false.
     */
    fun h() = ads.contains("admob", true)
    fun i() = ads.contains("startapp", true)

    object h {
        private val instance = p0()
        fun a() = instance
    }

    private companion object {
        const val DEFAULT_ADS = "admob_startapp"
    }
}
