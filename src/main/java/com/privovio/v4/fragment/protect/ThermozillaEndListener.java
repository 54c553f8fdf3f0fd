/*
 * Calls the thermostat fragment's finishAnimation when the animation it is attached to ends, so
 * the offline check runs as soon as the entrance finishes.
 */
package com.privovio.v4.fragment.protect;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class ThermozillaEndListener extends AnimationListenerAdapter {

    final ThermozillaFragment fragment;

    ThermozillaEndListener(ThermozillaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        this.fragment.finishAnimation();
    }
}
