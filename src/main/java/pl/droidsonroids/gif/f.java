package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.e1;

import java.lang.ref.WeakReference;

/**
 * Runs on the main looper. The weak reference lets the drawable be collected while messages are
 * pending. what -1 invalidates, and any other value goes to every listener in h.
 */
class f extends Handler {
    private final WeakReference<a> a;

    f(a drawable) {
        super(Looper.getMainLooper());
        this.a = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message message) {
        a drawable = this.a.get();
        if (drawable == null) {
            return;
        }
        if (message.what == -1) {
            drawable.invalidateSelf();
        } else {
            for (e1 listener : drawable.h) {
                listener.a(message.what);
            }
        }
    }
}
