/*
 * Animator wrapper that exposes the underlying library animator through getTarget.
 */
package com.privovio.v4.utils.animation;

public abstract class BaseAnimator implements Animator2 {

    public abstract Object getTarget();

}
