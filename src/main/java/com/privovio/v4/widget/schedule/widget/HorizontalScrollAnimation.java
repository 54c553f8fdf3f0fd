/*
 * View Animation that moves a HorizontalScrollView's x scroll linearly from startX to endX over
 * the interpolated time, keeping its current y scroll.
 */
package com.privovio.v4.widget.schedule.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

public final class HorizontalScrollAnimation extends Animation
{
    private final HorizontalScrollView scrollView;
    private float startX;
    private float endX;

    public HorizontalScrollAnimation(HorizontalScrollView paramHorizontalScrollView, int paramInt1, int paramInt2)
    {
        this.scrollView = paramHorizontalScrollView;
        this.startX = paramInt1;
        this.endX = paramInt2;
    }

    @Override
    public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
    {
        // Example: startX 0, endX 300 at 0.5 scrolls to 150; the cast truncates. The
        // Transformation is left unchanged, so only the scroll position moves.
        this.scrollView.scrollTo((int)(this.startX + (this.endX - this.startX) * paramFloat), this.scrollView.getScrollY());
    }
}
