/*
 * Animates an integer x/y position from a start point to a final point. Callers start the movement
 * with startScroll and then call computeScrollOffset on each frame and read getCurrX. A
 * scroll-mode movement follows the given interpolator, or the built-in exponential spline when the
 * interpolator is null. A fling-mode movement follows a precomputed 101-point position table and
 * is clamped to min/max bounds. abortAnimation, or running past the duration, snaps the position
 * to the final point and marks the scroller finished.
 */
package com.privovio.v4.drawer.menudrawer;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * This class encapsulates scrolling. Once the duration of a scroll has passed, the
 * position is moved to its final stage and the scroll is marked as finished.
 */
public class SplineScroller {

    private static final float SPLINE_DECAY = (float) (Math.log(0.75) / Math.log(0.9));

    /**
     * Distance fractions sampled at time fractions i/100. Fling mode interpolates linearly between
     * neighbouring entries.
     */
    private static final float[] SPLINE_POSITIONS = new float[101];

    private static float splineScale;
    private static float splineNormalize;

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;

    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    private float durationReciprocal;
    private final float physicalScale;
    private boolean finished = true;
    private float deceleration;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private boolean flywheel;

    private Interpolator interpolator;

    // Approximation of the spline positions and the constants that normalize the spline
    static {
        // x_min is not reset for each i: alpha only increases, so each solution lies at or above
        // the previous one, and the old lower bound still holds.
        float x_min = 0.0f;
        for (int i = 0; i <= 100; i++) {
            float alpha = (float) i / 100.0f;

            float x_max = 1.0f;
            float x, tx, coef;
            // Bisects the curve parameter x until the time component tx is within 1e-5 of alpha.
            // The distance component x³ + coef at that x is then stored.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * 0.4f + x * 0.6f) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            SPLINE_POSITIONS[i] = x * x * x + coef;
        }
        // Forced to exactly 1 so that the end of the table lands on the final position.
        SPLINE_POSITIONS[100] = 1.0f;

        splineScale = 8.0f;
        // Set to 1 first so that computeSpline(1) returns the raw value. Its reciprocal then makes
        // computeSpline(1) return exactly 1.
        splineNormalize = 1.0f;
        splineNormalize = 1.0f / computeSpline(1.0f);
    }

    public SplineScroller(Context context, Interpolator interpolator) {
        // Turns flywheel on when the app targets Honeycomb or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public SplineScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        // Display density × 160 gives pixels per inch, for example 320 at density 2.
        physicalScale = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    /**
     * Deceleration in pixels per second squared: gravity in inches per second squared, times
     * pixels per inch, times the friction factor.
     */
    private float computeDeceleration(float friction) {
        // Earth's gravity in inches per second squared
        return 386.0878f
                * physicalScale // pixels per inch
                * friction;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    public final int getCurrX() {
        return currX;
    }

    public final int getFinalX() {
        return finalX;
    }

    /**
     * Returns false only when the scroller had already finished before this call. The call that
     * finishes the movement still returns true, so the caller applies the final position once.
     */
    public boolean computeScrollOffset() {

        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        // A duration of 0 never passes this test, so the position jumps straight to the final
        // point.
        if (timePassed < duration) {
            switch(mode) {
            case SCROLL_MODE:
                final float sc;
                if(interpolator == null) {
                    // For example, with startScroll(0, 0, 300, 0, 250) at 125 ms the fraction is
                    // 0.5, and currX = round(spline(0.5) × 300).
                    sc = computeSpline(timePassed * durationReciprocal);
                } else {
                    sc = interpolator.getInterpolation(timePassed * durationReciprocal);
                }

                currX = startX + Math.round(sc * deltaX);
                currY = startY + Math.round(sc * deltaY);

                break;
            case FLING_MODE:
                final float t = (float) timePassed / duration;
                // t is below 1 in this branch, so index is at most 99 and index + 1 stays within
                // the 101-entry table. For t = 0.257 the value is interpolated between entries 25
                // and 26.
                final int index = (int) (100.0f * t);
                final float tInf = index / 100.0f;
                final float tSup = (index + 1) / 100.0f;
                final float dInf = SPLINE_POSITIONS[index];
                final float dSup = SPLINE_POSITIONS[index + 1];
                final float distanceCoef = (t - tInf) / (tSup - tInf) * (dSup - dInf) + dInf;

                currX = startX + Math.round(distanceCoef * (finalX - startX));
                // Pin to mMinX <= mCurrX <= mMaxX
                currX = Math.min(currX, maxX);
                currX = Math.max(currX, minX);

                currY = startY + Math.round(distanceCoef * (finalY - startY));
                // Pin to mMinY <= mCurrY <= mMaxY
                currY = Math.min(currY, maxY);
                currY = Math.max(currY, minY);

                // Clamping can reach the final point before the duration ends, which finishes the
                // movement early.
                if (currX == finalX && currY == finalY) {
                    finished = true;
                }

                break;
            }

        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }

        return true;
    }

    /**
     * Records the start time, and dx/dy as deltas from the start point. The reciprocal of the
     * duration is cached for computeScrollOffset.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    /**
     * p1 = 8 × alpha. Below 1 the curve is p1 − 1 + e^−p1; above 1 it approaches 1 exponentially.
     * Both pieces equal 1/e at p1 = 1, so the curve is continuous there.
     */
    static float computeSpline(float alpha) {
        float p1 = splineScale * alpha;

        if (p1 < 1.0f) {
            return (p1 - (1.0f - (float)Math.exp(-p1))) * splineNormalize;
        }

        float f = (1.0f - (float) Math.exp(1.0f - p1));
        return (0.36787945f/*1/e*/ + f * 0.63212055f) * splineNormalize;
    }

    /**
     * Snaps to the final point. The next computeScrollOffset then returns false.
     */
    public void abortAnimation() {
        currX = finalX;
        currY = finalY;
        finished = true;
    }

}
