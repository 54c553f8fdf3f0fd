/*
 * Keeps the main activity's isTransitioning flag in step with an animator: the flag is set on
 * start and cleared on both end and cancel.
 */
package com.privovio.v4.activity;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class MainStateAdapter extends AnimationListenerAdapter {

    final MainActivity activity;

    MainStateAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTransitionStart(Animator2 animator) {
        this.activity.isTransitioning = true;
    }

    @Override
    public void onTransitionEnd(Animator2 animator) {
        this.activity.isTransitioning = false;
    }

    /**
     * Clearing on cancel as well keeps the flag from staying true after an interrupted transition.
     */
    @Override
    public void onTransitionCancel(Animator2 animator) {
        this.activity.isTransitioning = false;
    }
}
