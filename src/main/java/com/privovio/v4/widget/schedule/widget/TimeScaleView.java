/*
 * Draws time-scale labels through ScheduleTimeLabels, passing the scale mode, a left x and the
 * view's width and height. The left x is getLeft() until setLeftOverride has been called, for
 * example by TimeScaleAnimation on every frame; the override is used from then on. onMeasure fixes
 * the height to the labels' text height.
 */
package com.privovio.v4.widget.schedule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.privovio.v4.widget.schedule.ui.ScheduleTimeLabels;

public final class TimeScaleView extends View
{
    /**
     * Null until first set; getLeftOverride unboxes it, so calling that first throws a
     * NullPointerException.
     */
    private Integer leftOverride;
    private final ScheduleTimeLabels scaleRenderer;
    private int scaleMode;

    public TimeScaleView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.scaleRenderer = new ScheduleTimeLabels(paramContext.getResources());
        // Passed unchanged to drawLabels; setScaleMode does not redraw.
        this.scaleMode = 1;
    }

    public final void setScaleMode(int paramInt)
    {
        this.scaleMode = paramInt;
    }

    public final void setLeftOverride(int paramInt)
    {
        this.leftOverride = Integer.valueOf(paramInt);
    }

    public final int getLeftOverride()
    {
        return this.leftOverride.intValue();
    }

    public final int getScaleWidth()
    {
        return this.scaleRenderer.getTextWidth();
    }

    @Override
    protected final void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        int i;
        if (this.leftOverride == null) {
            i = getLeft();
        } else {
            i = this.leftOverride.intValue();
        }
        new StringBuilder("left: ").append(getLeft()).append(" top: ").append(getTop()).append(" right: ").append(getRight()).append(" bottom: ").append(getBottom());
        this.scaleRenderer.drawLabels(paramCanvas, this.scaleMode, i, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        // The height is fixed to the labels' text height whatever the parent asks, and the width
        // follows the parent's spec.
        super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(this.scaleRenderer.getTextHeight(), 1073741824));
    }
}
