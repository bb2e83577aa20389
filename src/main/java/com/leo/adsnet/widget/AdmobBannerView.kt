/*
 * Builds a banner ad strip with a button that slides the ad frame out of view and back. On
 * construction it inflates R.layout.d and, when p0.h.a().h() is true, hands frame R.id.a, the host
 * Activity, p0.h.a().b() and button R.id.k to g0.loadBannerAd. Each press reads the frame's
 * visibility to pick a direction: a visible frame slides down and is hidden when the animation
 * ends, while a hidden one is made visible and slides up. The button image switches between
 * R.drawable.b and R.drawable.a to match.
 */
package com.leo.adsnet.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.firebase.g0
import com.google.firebase.p0
import com.leo.adsnet.R

class AdmobBannerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.d, this)

        val settings = p0.h
        if (settings.a().h()) {
            val adView = findViewById<FrameLayout>(R.id.a)
            // The toggle button is handed to g0.loadBannerAd here, while the view without a button passes
            // null.
            g0.loadBannerAd(adView, context as Activity, settings.a().b(), findViewById<ImageButton>(R.id.k))
        }

        // The listener is attached even when no banner was requested.
        findViewById<ImageButton>(R.id.k).setOnClickListener { onToggleClicked(this, it) }
    }

    fun slideOut(view: View) {
        // Moves the view down by its own height over 400 ms, then hides it. fillAfter keeps it at
        // the end offset after the animation finishes.
        val slideOutAnimation: TranslateAnimation = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
        slideOutAnimation.duration = 400
        slideOutAnimation.fillAfter = true
        slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) { view.visibility = View.GONE }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(slideOutAnimation)
    }

    fun slideIn(view: View) {
        view.visibility = View.VISIBLE

        // Example: a 50 px tall view starts 50 px lower and rises to 0 over 200 ms, twice as fast
        // as slideOut.
        val slideInAnimation: TranslateAnimation = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        slideInAnimation.duration = 200
        slideInAnimation.fillAfter = true
        view.startAnimation(slideInAnimation)
    }

    private fun onToggleClicked(view: AdmobBannerView, v: View) {
        // The frame stays VISIBLE until slideOut's onAnimationEnd, so a second press within 400 ms
        // takes this branch again.
        val wasVisible: Boolean = view.findViewById<FrameLayout>(R.id.a).visibility == View.VISIBLE
        if (wasVisible) {
            view.findViewById<ImageButton>(R.id.k)
                    .setImageResource(R.drawable.b)
            slideOut(view.findViewById(R.id.a))
        } else {
            view.findViewById<FrameLayout>(R.id.a).visibility = View.VISIBLE
            view.findViewById<ImageButton>(R.id.k)
                    .setImageResource(R.drawable.a)
            slideIn(view.findViewById(R.id.a))
        }
    }

}
