/*
 * Adapts framework animator callbacks to an AnimatorStateListener, passing the wrapping Animator2
 * rather than the framework animation.
 */
package com.privovio.v4.utils.animation;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatorEventForwarder implements android.animation.Animator.AnimatorListener {

    private AnimatorStateListener owner;
    private Animator2 animator;

    /**
     * Each addListener call builds a new forwarder, and Animator2 offers no single removal, so
     * only removeAllListeners can detach one.
     */
    protected AnimatorEventForwarder(AnimatorStateListener owner, Animator2 animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        owner.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        owner.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
        owner.onAnimationCancel(animator);
    }

    /**
     * Repeats are not forwarded because AnimatorStateListener has no repeat callback.
     */
    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
        // IGNORED
    }

}
