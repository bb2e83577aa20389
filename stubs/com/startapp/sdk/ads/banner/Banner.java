// Stand-in for the (unserved) StartApp SDK; ad services are not rebuilt here.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public final class Banner extends View {
    public Banner(Context context) { super(context); }
}
