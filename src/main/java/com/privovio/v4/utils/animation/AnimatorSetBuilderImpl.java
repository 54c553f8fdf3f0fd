/*
 * Framework-backed ordering builder that unwraps each BaseAnimator to its framework Animator.
 */
package com.privovio.v4.utils.animation;

/* package */ class AnimatorSetBuilderImpl extends AnimatorBuilderBase {

    final AnimatorSetImpl animator;
    private android.animation.AnimatorSet.Builder builder;

    AnimatorSetBuilderImpl(AnimatorSetImpl animatorBase, android.animation.AnimatorSet.Builder builder) {
        super(animatorBase);
        this.animator = animatorBase;
        this.builder = builder;
    }

    @Override
    public AnimatorBuilder before(BaseAnimator baseAnimator) {
        // getTarget must return a framework Animator; an animator from the other backend throws
        // ClassCastException here.
        builder.before((android.animation.Animator) baseAnimator.getTarget());
        // Returns the same builder so calls can chain.
        return this;
    }

    @Override
    public AnimatorBuilder with(BaseAnimator baseAnimator) {
        builder.with((android.animation.Animator) baseAnimator.getTarget());
        return this;
    }

}
