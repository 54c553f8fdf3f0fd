/*
 * Puts the picker back in state 100 once a BoundsShrinkAnimation ends, reaching the picker through
 * the animation's own reference.
 */
package com.privovio.v4.widget;

import android.view.animation.Animation;

import com.privovio.v4.utils.AnimationEndListener;

class BoundsShrinkListener extends AnimationEndListener {
    final BoundsShrinkAnimation animation;

    final HorizontalPicker picker;

    BoundsShrinkListener(BoundsShrinkAnimation a, HorizontalPicker p) {
        animation = a;
        picker = p;
    }

    @Override public void onAnimationEnd(Animation anim) {
        animation.picker.state = 100;
    }
}
