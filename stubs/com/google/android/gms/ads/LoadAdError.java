// Stand-in for the (unserved) Google Mobile Ads SDK; ad services are not rebuilt here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public class LoadAdError extends AdError {
    private LoadAdError() { super(3, "No fill.", "com.google.android.gms.ads"); }

    /** Answers a load on the main looper that no ad was filled, as the SDK does without network. */
    public static void postNoFill(Consumer<LoadAdError> to) {
        new Handler(Looper.getMainLooper()).post(() -> to.accept(new LoadAdError()));
    }
}
