/*
 * Orders other animators relative to the one passed to play.
 */
package com.privovio.v4.utils.animation;

public interface AnimatorBuilder {

    AnimatorBuilder before(BaseAnimator baseAnimator);

    AnimatorBuilder with(BaseAnimator baseAnimator);

}
