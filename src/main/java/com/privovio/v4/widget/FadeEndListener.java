/*
 * Sets the picker's state to 103 when the slide animation built by PickerFadeAnimation ends;
 * OffsetEndListener checks for that state.
 */
package com.privovio.v4.widget;

import android.view.animation.Animation;

import com.privovio.v4.utils.AnimationEndListener;

class FadeEndListener extends AnimationEndListener {
    final PickerFadeAnimation animation;

    FadeEndListener(PickerFadeAnimation a) {
        animation = a;
    }

    @Override public void onAnimationEnd(Animation anim) {
        animation.picker.state = 103;
    }
}
