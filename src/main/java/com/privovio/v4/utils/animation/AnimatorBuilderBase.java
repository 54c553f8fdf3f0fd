/*
 * Holds the animator set that an ordering builder belongs to, for both backends.
 */
package com.privovio.v4.utils.animation;

public abstract class AnimatorBuilderBase implements AnimatorBuilder {

    final AnimatorSetBase animator;

    protected AnimatorBuilderBase(AnimatorSetBase animator) {
        this.animator = animator;
    }
}
