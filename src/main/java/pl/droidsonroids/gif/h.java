/*
 * Renders the next GIF frame into the drawable's buffer, then reschedules itself on the executor
 * after the delay that rendering returns. On the last frame it posts a loop-completed message
 * timed to the next frame, and it asks the main-thread handler to redraw.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class h extends SafeRunnable {
    h(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    /**
     * A negative delay stops scheduling: mNextFrameRenderTime becomes Long.MIN_VALUE and mIsRunning
     * false. Otherwise it is the next due time.
     */
    @Override
    void doWork() {
        long delay = this.mGifDrawable.mNativeInfoHandle.renderFrame(this.mGifDrawable.mBuffer);
        if (delay >= 0) {
            this.mGifDrawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + delay;
            if (this.mGifDrawable.isVisible()) {
                GifDrawable gifDrawable = this.mGifDrawable;
                // If the drawable is hidden or stopped, or mIsRenderingTriggeredOnDraw is set, no
                // next run is scheduled here.
                if (gifDrawable.mIsRunning && !gifDrawable.mIsRenderingTriggeredOnDraw) {
                    // Removing any queued copy first leaves at most one pending run of this task.
                    gifDrawable.mExecutor.remove(this);
                    gifDrawable.mRenderTaskSchedule = gifDrawable.mExecutor.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // Notifies listeners only on the last frame, timed to mNextFrameRenderTime.
            if (!this.mGifDrawable.mListeners.isEmpty() && this.mGifDrawable.getCurrentFrameIndex() == this.mGifDrawable.mNativeInfoHandle.getNumberOfFrames() - 1) {
                // The message's what carries the current loop number, which handler f passes to
                // each onAnimationCompleted.
                this.mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(this.mGifDrawable.getCurrentLoop(), this.mGifDrawable.mNextFrameRenderTime);
            }
        } else {
            this.mGifDrawable.mNextFrameRenderTime = Long.MIN_VALUE;
            this.mGifDrawable.mIsRunning = false;
        }
        // A -1 message that is already queued is enough, so another is not added; time 0 is
        // already past, so the handler takes it as soon as the looper gets to it.
        if (this.mGifDrawable.isVisible() && !this.mGifDrawable.mInvalidationHandler.hasMessages(-1)) {
            this.mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
