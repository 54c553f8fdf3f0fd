/*
 * View Animation that moves a TimeScaleView's left override linearly from startValue by delta over
 * the interpolated time and redraws the view each frame.
 */
package com.privovio.v4.widget.schedule.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class TimeScaleAnimation extends Animation
{
    private final int delta;
    private final int startValue;
    private final TimeScaleView timeScaleView;

    public TimeScaleAnimation(TimeScaleView paramTimeScaleView, int paramInt1, int paramInt2)
    {
        this.timeScaleView = paramTimeScaleView;
        this.startValue = paramInt1;
        // Example: from 100 to 40 stores delta -60; at 0.5 the override becomes 70, truncated by
        // the cast below.
        this.delta = (paramInt2 - paramInt1);
    }

    @Override
    public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
    {
        this.timeScaleView.setLeftOverride((int)(this.startValue + this.delta * paramFloat));
        this.timeScaleView.invalidate();
    }
}
