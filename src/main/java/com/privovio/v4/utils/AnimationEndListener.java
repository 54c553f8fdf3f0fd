/*
 * Lets a subclass handle only the end of a view Animation. Start and repeat are empty, and
 * onAnimationEnd is left for every concrete subclass to implement.
 */
package com.privovio.v4.utils;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener for subclasses that only act when the animation ends; start and
 * repeat do nothing.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
