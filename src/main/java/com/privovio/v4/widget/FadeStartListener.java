/*
 * When the fade animation ends, starts its follow-on slide on the picker with a 280 millisecond
 * duration, so the fade and the slide run one after the other.
 */
package com.privovio.v4.widget;

import android.view.animation.Animation;

import com.privovio.v4.utils.AnimationEndListener;

class FadeStartListener extends AnimationEndListener {
    final PickerFadeAnimation animation;

    final HorizontalPicker picker;

    FadeStartListener(PickerFadeAnimation a, HorizontalPicker p) {
        animation = a;
        picker = p;
    }

    @Override public void onAnimationEnd(Animation anim) {
        final Animation slide = animation.createSlideAnimation(280);
        animation.picker.startAnimation(slide);
    }
}
