// Stand-in for the (unserved) Google Mobile Ads SDK; ad services are not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) { LoadAdError.postNoFill(listener::onAdFailedToLoad); }

    public static final class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {}

        /**
         * This stub ignores the listener, unlike the real SDK, which calls it when a native ad
         * loads.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) { return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public AdLoader build() { return new AdLoader(listener); }
    }
}
