/*
 * startScanning cancels any queued step, resets the position to zero and queues run, which
 * reschedules itself every STEP_MS until the line passes the view's width for left-right scans or
 * its height for any other scan type. stopScanning and detaching from the window both drop the
 * queued step. Each paint call that gets a canvas first clears the whole surface, so earlier lines
 * do not remain.
 */
package com.leo.timewarp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import org.greenrobot.eventbus.EventBus;

/**
 * Transparent layer with the scan line. The line steps on the main looper, writes its position to
 * RecordSettings' offset and posts "scan_finish" at the far edge.
 */
public class ScannerSurfaceView extends SurfaceView implements Runnable {

    private static final long STEP_MS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private final float thickness;
    private float position;

    public ScannerSurfaceView(Context context) {
        super(context);
        thickness = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFF00E5FF);
    }

    public void startScanning() {
        // Dropping the queued step first stops a restart from running two step chains at once.
        handler.removeCallbacks(this);
        position = 0;
        handler.post(this);
    }

    public void stopScanning() {
        handler.removeCallbacks(this);
        paint(false);
    }

    /** One step: at speed 10 the line crosses the view in 10 s; speeds below 1 count as 1. */
    @Override
    public void run() {
        RecordSettings settings = RecordSettings.getInstance();
        int extent = settings.getScanType() == RecordSettings.ScanType.LEFT_RIGHT ? getWidth() : getHeight();
        // The extent is read on every step, so a view of zero size finishes on the first one; the
        // offset is pinned to the extent because position can overshoot it.
        if (position >= extent) {
            settings.setOffset(extent);
            stopScanning();
            EventBus.getDefault().post("scan_finish");
            return;
        }
        settings.setOffset((int) position);
        paint(true);
        // Step size is extent × speed × 16 / 100000: for a 1000 px extent at speed 10 that is 1.6
        // px, and 625 steps of 16 ms give the 10 s crossing.
        position += extent * Math.max(settings.getSpeed(), 1) * STEP_MS / 100000f;
        handler.postDelayed(this, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    private void paint(boolean line) {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null while the surface is not ready; that frame is skipped, though
        // the offset was already written.
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (line) {
            float half = thickness / 2;
            if (RecordSettings.getInstance().getScanType() == RecordSettings.ScanType.LEFT_RIGHT)
                canvas.drawRect(position - half, 0, position + half, getHeight(), paint);
            else canvas.drawRect(0, position - half, getWidth(), position + half, paint);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }
}
