/*
 * Moves the picker's offset from its value at construction to the centre of the item at the given
 * index; OffsetEndListener then runs.
 */
package com.privovio.v4.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the picker's offset to the centre of the item at the given index.
 */
class PickerOffsetAnimation extends Animation {
    final HorizontalPicker picker;

    private int startValue;

    private int delta;

    public PickerOffsetAnimation(HorizontalPicker p, int index) {
        picker = p;
        startValue = picker.offset;
        // The item centre is index times item width plus half a width: with width 60 and index 2
        // the target is 150, so from offset 40 the delta is 110.
        delta = (index * picker.itemWidth + (picker.itemWidth >> 1)) - startValue;
        setAnimationListener(new OffsetEndListener(this, picker));
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        picker.offset = (startValue + (int) (delta * interpolatedTime));
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(picker);
    }
}
