/*
 * Runs a 200 millisecond step that grows the indicator vertically by the picker's height while its
 * alpha falls from 255 to 0. FadeStartListener then starts the slide built by
 * createSlideAnimation, and that slide's end listener sets state 103. Bounds are captured once, at
 * construction.
 */
package com.privovio.v4.widget;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the indicator vertically while fading it out, then hands over to the
 * slide animation.
 */
class PickerFadeAnimation extends Animation {
    final HorizontalPicker picker;

    private Rect bounds = new Rect();

    private int heightDelta;

    public PickerFadeAnimation(HorizontalPicker p) {
        picker = p;
        picker.indicator.copyBounds(bounds);
        heightDelta = picker.height;
        setDuration(200L);
        setAnimationListener(new FadeStartListener(this, picker));
    }

    final Animation createSlideAnimation(long duration) {
        // The slide targets an indicator width 4 pixels wider than the picker and a scroll value
        // of 255.
        final Animation slide = new PickerSlideAnimation(picker, picker.width + 4, 255);
        slide.setDuration(duration);
        slide.setAnimationListener(new FadeEndListener(this));
        return slide;
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float h = heightDelta / 2.0f;
        final int top = bounds.top - Math.round(h * interpolatedTime);
        final int bottom = bounds.bottom + Math.round(h * interpolatedTime);
        picker.indicator.setBounds(bounds.left, top, bounds.right, bottom);
        // At t 0.4 the alpha is 255 - 102 = 153.
        picker.alpha = 255 - (int) (255 * interpolatedTime);
        // Invalidates the grown bounds just set, which contain every earlier frame's rectangle.
        final Rect indicatorBounds = picker.indicator.getBounds();
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(picker, indicatorBounds.left, indicatorBounds.top, indicatorBounds.right,
                indicatorBounds.bottom);
    }
}
