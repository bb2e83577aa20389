/*
 * Saves and restores the playback state of GifDrawables when a view saves its state. The
 * constructor keeps one native state array per drawable, with null where a drawable is not a
 * GifDrawable. writeToParcel stores the count and then each array, and the private constructor
 * reads them back in the same order. a(drawable, i) then gives entry i to the drawable at the same
 * position to resume from.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class d extends View.BaseSavedState {
    public static final Parcelable.Creator<d> CREATOR = new Parcelable.Creator<d>() {
        @Override
        public d createFromParcel(Parcel parcel) {
            return new d(parcel);
        }

        @Override
        public d[] newArray(int i) {
            return new d[i];
        }
    };
    final long[][] a;

    d(Parcelable parcelable, Drawable... drawables) {
        super(parcelable);
        this.a = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable instanceof GifDrawable) {
                this.a[i] = ((GifDrawable) drawable).mNativeInfoHandle.getSavedState();
            } else {
                this.a[i] = null;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The count goes first because the reading constructor sizes the array from it before
        // reading the entries.
        parcel.writeInt(this.a.length);
        for (long[] offsets : this.a) {
            // Null entries are written as well, so each index still matches its drawable's
            // position after restore.
            parcel.writeLongArray(offsets);
        }
    }

    private d(Parcel parcel) {
        super(parcel);
        this.a = new long[parcel.readInt()][];
        int i = 0;
        while (true) {
            long[][] offsets = this.a;
            if (i >= offsets.length) {
                return;
            }
            offsets[i] = parcel.createLongArray();
            i++;
        }
    }

    /**
     * i must be below the saved count. Null entries and drawables that are not a GifDrawable are skipped.
     */
    void a(Drawable drawable, int i) {
        long[][] offsets = this.a;
        if (offsets[i] != null && (drawable instanceof GifDrawable)) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.startAnimation(gifDrawable.mNativeInfoHandle.restoreSavedState(offsets[i], gifDrawable.mBuffer));
        }
    }
}
