package com.privovio.v4.utils.animation;

/* package */ class NineOldAnimatorBuilderImpl extends AnimatorBuilderBase {

    /**
     * Same object as the base field, typed as NineOldAnimatorSetImpl.
     */
    final NineOldAnimatorSetImpl animator;
    private com.nineoldandroids.a.g builder;

    NineOldAnimatorBuilderImpl(NineOldAnimatorSetImpl animatorBase, com.nineoldandroids.a.g builder) {
        super(animatorBase);
        this.animator = animatorBase;
        this.builder = builder;
    }

    /**
     * Returns this so before and with calls can be chained.
     */
    @Override
    public AnimatorBuilder before(BaseAnimator baseAnimator) {
        builder.b((com.nineoldandroids.a.a) baseAnimator.getTarget());
        return this;
    }

    @Override
    public AnimatorBuilder with(BaseAnimator baseAnimator) {
        builder.a((com.nineoldandroids.a.a) baseAnimator.getTarget());
        return this;
    }

}
