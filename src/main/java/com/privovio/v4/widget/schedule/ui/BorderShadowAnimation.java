/*
 * A translate animation that also makes a given BorderShadowTextView redraw on every frame, so
 * that view repaints in step while the animated view moves.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;

class BorderShadowAnimation extends TranslateAnimation
{
    final ScheduleView scheduleView;
    final BorderShadowTextView shadowView;

    BorderShadowAnimation(ScheduleView scheduleview, float f, float f1, float f2, float f3, BorderShadowTextView bordershadowtextview)
    {
        super(f, f1, f2, f3);
        scheduleView = scheduleview;
        shadowView = bordershadowtextview;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation)
    {
        // The parent sets this frame's translation first; the invalidate then makes the shadow
        // view redraw for the same frame.
        super.applyTransformation(f, transformation);
        shadowView.invalidate();
    }
}
