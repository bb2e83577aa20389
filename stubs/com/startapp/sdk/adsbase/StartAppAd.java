// Stand-in for the (unserved) StartApp SDK; ad services are not rebuilt here.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppAd {
    public static void showAd(Context context) {}

    public static void disableSplash() {}

    public static void onBackPressed(Context context) {}
}
