package com.privovio.v4.widget.history.ui.topaz;

import android.view.animation.Animation;

/**
 * Locks the day view while the {@link FadeAnimation} runs and marks it expanded once it ends.
 */
class FadeAnimationListener implements Animation.AnimationListener {

    final FadeAnimation animation;
    final TopazHistoryDayView view;

    FadeAnimationListener(FadeAnimation animation, TopazHistoryDayView view) {
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        // locked stays true for the whole run and is cleared only in onAnimationEnd.
        animation.view.locked = true;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // The end state is expanded and unlocked, the reverse of ExpandAnimationListener's end.
        animation.view.expanded = true;
        animation.view.locked = false;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
