package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs on the main looper. The weak reference lets the drawable be collected while messages are
 * pending. what -1 invalidates, and any other value goes to every listener in mListeners.
 */
class f extends Handler {
    private final WeakReference<GifDrawable> a;

    f(GifDrawable drawable) {
        super(Looper.getMainLooper());
        this.a = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message message) {
        GifDrawable drawable = this.a.get();
        if (drawable == null) {
            return;
        }
        if (message.what == -1) {
            drawable.invalidateSelf();
        } else {
            for (AnimationListener listener : drawable.mListeners) {
                listener.onAnimationCompleted(message.what);
            }
        }
    }
}
