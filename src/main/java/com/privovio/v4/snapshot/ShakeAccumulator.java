/*
 * Counts, along one axis, readings at or above a threshold whose signs alternate, and reports a
 * shake once enough arrive within a time window. The first qualifying reading starts the window
 * and posts ShakeResetRunnable to clear the samples when the window expires. Reaching the count
 * also resets, so each shake is reported once.
 */
package com.privovio.v4.snapshot;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Arrays;

class ShakeAccumulator {

    private final float threshold;
    private final long windowMillis;

    private final float[] samples;
    private int sampleCount;
    private long firstSampleTime;

    private final Runnable resetTask = new ShakeResetRunnable(this);
    private final Handler handler;

    ShakeAccumulator(float threshold,
                     int sampleSize,
                     long windowMillis) {

        this.samples = new float[sampleSize];
        this.sampleCount = 0;
        this.threshold = threshold;
        this.windowMillis = windowMillis;
        // The Handler binds to the constructing thread's Looper, so construction needs a thread
        // with a Looper and the reset runs on that thread.
        this.handler = new Handler();
    }

    public boolean addSample(float value) {

        final boolean shakeReached;
        // Readings below the threshold in magnitude are ignored and never start or check the
        // window.
        if ((Math.abs(value) < threshold) || (sampleCount >= samples.length)) {
            shakeReached = false;

        } else {
            if (sampleCount == 0) {
                samples[0] = value;
                firstSampleTime = now();
                handler.postDelayed(resetTask, windowMillis);
                ++sampleCount;

            } else {
                // A reading is kept only if its sign differs from the last kept one. Repeats in
                // the same direction are dropped but still trigger the window check.
                if (((samples[sampleCount - 1] <= 0) && (value > 0))
                        || ((samples[sampleCount - 1] >= 0) && (value < 0))) {
                    samples[sampleCount] = value;
                    ++sampleCount;
                }
            }

            shakeReached = checkShakeWindow();
        }
        return shakeReached;
    }

    private boolean checkShakeWindow() {

        final boolean shakeReached;
        // Reports at length minus one samples. With three slots, +10 at 0 ms then -11 at 400 ms
        // gives two samples within 400 ms, under a 1200 ms window, so a shake.
        if (sampleCount < (samples.length - 1)) {
            shakeReached = false;

        } else {
            final long sampleWindow = (now() - firstSampleTime);
            // Resetting here, whether or not the window was met, starts a fresh count and cancels
            // the pending reset.
            reset();
            shakeReached = sampleWindow < windowMillis;
        }
        return shakeReached;
    }

    final void reset() {
        handler.removeCallbacks(resetTask);
        sampleCount = 0;
        Arrays.fill(samples, 0);
    }

    private long now() {
        return SystemClock.elapsedRealtime();
    }
}
