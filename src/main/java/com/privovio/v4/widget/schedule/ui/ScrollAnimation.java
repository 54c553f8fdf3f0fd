/*
 * Scrolls a HorizontalScrollView frame by frame to a target x, starting from where it was when the
 * animation was built and keeping its vertical scroll unchanged.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

/**
 * Animates a HorizontalScrollView from its current position to the given x position.
 */
/* package */ final class ScrollAnimation extends Animation {
    private final HorizontalScrollView scrollView;
    private final int startX;
    private final int deltaX;
    ScheduleCallback callback = null;

    public ScrollAnimation(HorizontalScrollView scrollView, int x) {
        this.scrollView = scrollView;
        // The start is captured at construction, so the animation should be built just before it
        // runs.
        this.startX = scrollView.getScrollX();
        this.deltaX = x - startX;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step truncated to int: from 300 to 900, deltaX is 600, and at interpolatedTime
        // 0.5 nextX is 600.
        int nextX = (int) (startX + (deltaX * interpolatedTime));
        int y = scrollView.getScrollY();
        scrollView.scrollTo(nextX, y);
    }
}
