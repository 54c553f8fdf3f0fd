/*
 * NineOldAndroids-backed ordering builder that unwraps each BaseAnimator to the library's
 * Animator.
 */
package com.privovio.v4.utils.animation;

/* package */ class NineOldAnimatorBuilderImpl extends AnimatorBuilderBase {

    final NineOldAnimatorSetImpl animator;
    private com.nineoldandroids.animation.AnimatorSet.Builder builder;

    NineOldAnimatorBuilderImpl(NineOldAnimatorSetImpl animatorBase, com.nineoldandroids.animation.AnimatorSet.Builder builder) {
        super(animatorBase);
        this.animator = animatorBase;
        this.builder = builder;
    }

    @Override
    public AnimatorBuilder before(BaseAnimator baseAnimator) {
        // getTarget must return a NineOldAndroids Animator; a framework-backed wrapper throws
        // ClassCastException here.
        builder.before((com.nineoldandroids.animation.Animator) baseAnimator.getTarget());
        // Returns the same builder so further before and with calls can chain.
        return this;
    }

    @Override
    public AnimatorBuilder with(BaseAnimator baseAnimator) {
        builder.with((com.nineoldandroids.animation.Animator) baseAnimator.getTarget());
        return this;
    }

}
