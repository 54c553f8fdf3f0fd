package com.privovio.v4.utils.animation;

/**
 * Maps callbacks a, b and c to start, end and cancel, passing the wrapping Animator2 instead of
 * the library animation.
 */
public class NineOldAnimatorEventForwarder implements com.nineoldandroids.a.b {

    private AnimatorStateListener owner;
    private Animator2 animator;

    protected NineOldAnimatorEventForwarder(AnimatorStateListener owner, Animator2 animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void a(com.nineoldandroids.a.a animation) {
        owner.onAnimationStart(animator);
    }

    @Override
    public void b(com.nineoldandroids.a.a animation) {
        owner.onAnimationEnd(animator);
    }

    @Override
    public void c(com.nineoldandroids.a.a animation) {
        owner.onAnimationCancel(animator);
    }

}
