/*
 * Keeps an AnimatedFragment's interactive flag in step with an animation: it is off at start, back
 * on at the end only for an entrance, and back on after any cancel.
 */
package com.privovio.v4.fragment.protect;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

public class VisibilityAnimatorListener extends AnimationListenerAdapter {

    final AnimatedFragment fragment;
    private boolean animateIn;

    VisibilityAnimatorListener(AnimatedFragment fragment, boolean animateIn) {
        this.fragment = fragment;
        this.animateIn = animateIn;
    }

    @Override
    public void onAnimationStart(Animator2 animator) {
        fragment.interactive = false;
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        // An exit leaves the flag false, so the fragment keeps ignoring touches.
        if (animateIn) {
            fragment.interactive = true;
        }
    }

    @Override
    public void onAnimationCancel(Animator2 animator) {
        fragment.interactive = true;
    }
}
