/*
 * Used as an end listener: when the earlier animation finishes, it runs a 200 millisecond
 * BoundsShrinkAnimation, whose finisher resets the state to 100 and selects targetIndex.
 */
package com.privovio.v4.widget;

import android.view.animation.Animation;

import com.privovio.v4.utils.AnimationEndListener;

/**
 * Starts the indicator shrink animation once the previous animation ends.
 */
class PickerShrinkStarter extends AnimationEndListener {
    final HorizontalPicker picker;

    final int targetIndex;

    PickerShrinkStarter(HorizontalPicker p, int index) {
        picker = p;
        targetIndex = index;
    }

    @Override public void onAnimationEnd(Animation animation) {
        final BoundsShrinkAnimation a = new BoundsShrinkAnimation(picker);
        a.setDuration(200L);
        // Replaces the BoundsShrinkListener set in the animation's constructor, since an Animation
        // keeps only one listener.
        a.setAnimationListener(new PickerShrinkFinisher(this));
        picker.startAnimation(a);
    }
}
