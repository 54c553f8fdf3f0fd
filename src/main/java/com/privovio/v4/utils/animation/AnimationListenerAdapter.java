/*
 * Each animator callback forwards to an empty onTransition hook. A subclass that overrides
 * onAnimationStart, onAnimationEnd or onAnimationCancel without calling super therefore skips the
 * matching onTransition method.
 */
package com.privovio.v4.utils.animation;

/**
 * AnimatorStateListener whose callbacks do nothing unless overridden. Each animator callback hands
 * on to the matching onTransition method, so a subclass may override either name.
 */
public class AnimationListenerAdapter implements AnimatorStateListener {

    @Override
    public void onAnimationStart(Animator2 animator) {
        onTransitionStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        onTransitionEnd(animator);
    }

    @Override
    public void onAnimationCancel(Animator2 animator) {
        onTransitionCancel(animator);
    }

    /**
     * Empty by default; it is reached only through onAnimationStart unless a subclass calls it
     * itself.
     */
    public void onTransitionStart(Animator2 animator) {
    }

    public void onTransitionEnd(Animator2 animator) {
    }

    public void onTransitionCancel(Animator2 animator) {
    }
}
