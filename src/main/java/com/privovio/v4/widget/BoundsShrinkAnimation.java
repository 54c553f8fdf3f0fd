/*
 * Shrinks the picker's indicator vertically toward its centre by the picker's height while fading
 * its alpha in from 0 to 255. Each frame starts from the indicator bounds captured at
 * construction.
 */
package com.privovio.v4.widget;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class BoundsShrinkAnimation extends Animation {
    final HorizontalPicker picker;

    private Rect bounds = new Rect();

    private int heightDelta;

    public BoundsShrinkAnimation(HorizontalPicker p) {
        picker = p;
        picker.indicator.copyBounds(bounds);
        // Negative, so the top edge moves down and the bottom edge moves up: with a height of 40,
        // halfway through each edge has moved 10 pixels inward.
        heightDelta = -picker.height;
        setAnimationListener(new BoundsShrinkListener(this, picker));
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float h = heightDelta / 2.0f;
        final int top = bounds.top - Math.round(h * interpolatedTime);
        final int bottom = bounds.bottom + Math.round(h * interpolatedTime);
        picker.indicator.setBounds(bounds.left, top, bounds.right, bottom);
        picker.alpha = (int) (255 * interpolatedTime);
        // Invalidating the starting bounds covers every later frame, because the rectangle only
        // shrinks.
        picker.invalidate(bounds);
    }
}
