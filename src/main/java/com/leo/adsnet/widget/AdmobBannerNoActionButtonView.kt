/*
 * Inflates R.layout.c on construction and, only when p0.h.a().h() returns true, has
 * g0.loadBannerAd fill frame R.id.a using p0.h.a().b() and no toggle button. The context must be
 * an Activity, as it is cast without a check.
 */
package com.leo.adsnet.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.firebase.g0
import com.google.firebase.p0
import com.leo.adsnet.R

class AdmobBannerNoActionButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        setupAdView()
    }

    private fun setupAdView() {
        inflate(context, R.layout.c, this)

        val settings = p0.h
        if (settings.a().h()) {
            val adView = findViewById<FrameLayout>(R.id.a)
            g0.loadBannerAd(adView, context as Activity, settings.a().b(), null)
        }
    }
}
