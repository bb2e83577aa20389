// Stand-in for the (unserved) StartApp SDK; ad services are not rebuilt here.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {}

    public static void enableReturnAds(boolean enabled) {}

    public static void setTestAdsEnabled(boolean enabled) {}
}
