package com.privovio.v4.utils.animation;

/**
 * Maps the library's start, end and cancel callbacks to the listener, passing the wrapping
 * Animator2 instead of the library animation.
 */
public class NineOldAnimatorEventForwarder implements com.nineoldandroids.animation.Animator.AnimatorListener {

    private AnimatorStateListener owner;
    private Animator2 animator;

    protected NineOldAnimatorEventForwarder(AnimatorStateListener owner, Animator2 animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        owner.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        owner.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        owner.onAnimationCancel(animator);
    }

    /**
     * AnimatorStateListener has no repeat callback, so repeats are dropped.
     */
    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
        // IGNORED
    }

}
