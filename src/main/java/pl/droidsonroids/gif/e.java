/*
 * Helpers shared by GIF views: a list of resource type names, reading the freeze and loop-count
 * attributes, applying a loop count to a drawable, and a density scale for a resource.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.List;

final class e {
    static final List<String> a = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Field a holds freezesAnimation and field b holds loopCount; both constructors default to
     * false and -1.
     */
    static class a {
        boolean a;
        final int b;

        a(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            TypedArray typedArray = view.getContext().obtainStyledAttributes(attributeSet, R.styleable.GifView, defStyleAttr, defStyleRes);
            this.a = typedArray.getBoolean(R.styleable.GifView_freezesAnimation, false);
            this.b = typedArray.getInt(R.styleable.GifView_loopCount, -1);
            // The TypedArray is recycled only after both values have been copied into fields.
            typedArray.recycle();
        }

        a() {
            this.a = false;
            this.b = -1;
        }
    }

    /**
     * Only a GifDrawable gets the loop count; any other drawable is left unchanged.
     */
    static void a(int i, Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(i);
        }
    }

    static float b(Resources resources, int i) {
        int density;
        TypedValue typedValue = new TypedValue();
        resources.getValue(i, typedValue, true);
        int rawDensity = typedValue.density;
        // 0 means the default density (160), 65535 means no density
        if (rawDensity != 0) {
            density = 65535 == rawDensity ? 0 : rawDensity;
        } else {
            density = 160;
        }
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        if (density <= 0 || densityDpi <= 0) {
            return 1.0f;
        }
        // The scale is screen dpi over resource density, e.g. a 160 resource on a 480 dpi screen
        // gives 3.0; a density of 65535 becomes 0 and returns 1.0 above.
        return (float) densityDpi / density;
    }
}
