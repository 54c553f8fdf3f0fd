/*
 * Start, end and cancel callbacks, each given the wrapping Animator2.
 */
package com.privovio.v4.utils.animation;

public interface AnimatorStateListener {

    void onAnimationStart(Animator2 animator);

    void onAnimationEnd(Animator2 animator);

    void onAnimationCancel(Animator2 animator);

}
