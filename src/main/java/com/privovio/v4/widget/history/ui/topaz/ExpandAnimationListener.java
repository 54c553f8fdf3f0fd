/*
 * Tracks the expand animation's lifecycle on the day view: it sets locked when the animation
 * starts, and clears both expanded and locked when it ends, leaving the view collapsed and
 * unlocked.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandAnimation animation;
    final TopazHistoryDayView view;

    ExpandAnimationListener(ExpandAnimation animation,
            TopazHistoryDayView view) {
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // animation.view is the same view that ExpandAnimation's constructor passes in, so this
        // matches the view field.
        animation.view.expanded = false;
        animation.view.locked = false;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
        animation.view.locked = true;
    }
}
