/*
 * Scales a view like a plain ScaleAnimation but asks the controller's time scale to redraw on
 * every frame, so the scale follows the animated view while it changes and not only after the
 * animation ends.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * Scale animation that invalidates the time scale after each transformation is applied.
 */
/* package */ class InvalidatingScaleAnimation extends ScaleAnimation {
    private final ScheduleController schedule;

    /* package */ InvalidatingScaleAnimation(ScheduleController schedule,
                                             float fromX, float toX, float fromY, float toY,
                                             float pivotX, float pivotY) {
        super(fromX, toX, fromY, toY, pivotX, pivotY);
        this.schedule = schedule;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Runs after super has written this frame's matrix into t, so the redraw sees the current
        // step.
        schedule.timeScale.invalidate();
    }
}
