/*
 * Moves the picker's scroll from its value at construction to targetScroll and widens the
 * indicator evenly about its starting edges toward targetWidth. Start values are captured once, so
 * each frame is computed from them and the time, not from the previous frame.
 */
package com.privovio.v4.widget;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the picker's scroll value while widening the indicator.
 */
class PickerSlideAnimation extends Animation {
    final HorizontalPicker picker;

    private int startWidth;

    private int widthDelta;

    private int startLeft;

    private int startScroll;

    private int scrollDelta;

    private int startRight;

    /**
     * @param targetWidth The indicator width to reach.
     * @param targetScroll The scroll value to reach.
     */
    public PickerSlideAnimation(HorizontalPicker p, int targetWidth, int targetScroll) {
        picker = p;
        startWidth = picker.indicator.getBounds().width();
        // A target narrower than the start gives a negative delta, which narrows the indicator
        // instead.
        widthDelta = targetWidth - startWidth;
        startLeft = picker.indicator.getBounds().left;
        startRight = picker.indicator.getBounds().right;
        startScroll = picker.scroll;
        scrollDelta = targetScroll - startScroll;
    }

    private Rect tempBounds = new Rect();

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float w = widthDelta / 2.0f;
        picker.setScroll(startScroll + Math.round(scrollDelta * interpolatedTime));
        // Copying the current bounds keeps top and bottom as they are, so a vertical size set
        // elsewhere is preserved.
        picker.indicator.copyBounds(tempBounds);
        // Each edge moves by half the width change: from width 100 toward 140, at t 0.5 each edge
        // has moved 10 pixels outward.
        tempBounds.left = startLeft - (int) (w * interpolatedTime);
        tempBounds.right = startRight + (int) (w * interpolatedTime);
        picker.indicator.setBounds(tempBounds);
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(picker);
    }
}
