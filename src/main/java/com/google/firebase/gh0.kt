/*
 * Wraps the StartApp SDK. configureStartApp turns off return ads and the splash ad, initStartApp
 * passes the app id and ads flag to init, and onBackPressed forwards back presses.
 */
package com.google.firebase

import android.content.Context

import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK

object gh0 {
    fun configureStartApp() {
        StartAppSDK.enableReturnAds(false)
        StartAppAd.disableSplash()
    }

    fun initStartApp(context: Context, appId: String, enableAdds: Boolean) {
        StartAppSDK.init(context, appId, enableAdds)
    }

    fun onBackPressed(context: Context) {
        StartAppAd.onBackPressed(context)
    }
}
