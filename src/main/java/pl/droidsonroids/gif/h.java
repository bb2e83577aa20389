package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class h extends i {
    h(a gifDrawable) {
        super(gifDrawable);
    }

    /**
     * A negative delay stops scheduling: c_3 becomes Long.MIN_VALUE and b false. Otherwise c_3 is
     * the next due time.
     */
    @Override
    public void a() {
        long delay = this.a.g.p(this.a.f);
        if (delay >= 0) {
            this.a.c_3 = SystemClock.uptimeMillis() + delay;
            if (this.a.isVisible()) {
                a gifDrawable = this.a;
                if (gifDrawable.b && !gifDrawable.p) {
                    // Removes any queued copy first, so only one pending run remains.
                    gifDrawable.a.remove(this);
                    gifDrawable.t = gifDrawable.a.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // Notifies listeners only when b() equals g.i() - 1, timed to c_3.
            if (!this.a.h.isEmpty() && this.a.b() == this.a.g.i() - 1) {
                this.a.q.sendEmptyMessageAtTime(this.a.c(), this.a.c_3);
            }
        } else {
            this.a.c_3 = Long.MIN_VALUE;
            this.a.b = false;
        }
        // Time 0 is already past, so the invalidate is handled at once. The hasMessages check
        // keeps redraw requests from piling up.
        if (this.a.isVisible() && !this.a.q.hasMessages(-1)) {
            this.a.q.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
