/*
 * Ties the lifecycle of a switcher animation to StructureSwitcherFragment. On start it passes 2 to
 * setBackgroundLayerType. On end or cancel it passes 0 back.
 */
package com.privovio.v4.fragment.main;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

/**
 * Keeps switcher.animating in step with the animation. Cancel clears the flag as end does, but
 * skips dismiss.
 */
class AnimationStateListener extends AnimationListenerAdapter {
    final StructureSwitcherFragment switcher;

    AnimationStateListener(StructureSwitcherFragment switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {
        this.switcher.animating = false;
        this.switcher.setBackgroundLayerType(0);
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        this.switcher.animating = false;
        this.switcher.setBackgroundLayerType(0);
        // Dismiss runs last, after the flag and the layer type are both reset.
        this.switcher.dismiss();
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        this.switcher.animating = true;
        this.switcher.setBackgroundLayerType(2);
    }
}
