/*
 * Package-private, so only classes in this package can extend it; none of its callbacks touches
 * the animation it is given.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener whose callbacks do nothing; subclasses override the ones they need.
 */
class AnimationListenerBase implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
