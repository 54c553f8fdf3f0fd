/*
 * Runs the closing steps of the manual-test info fade-out. The end and cancel callbacks do the
 * same work, so the panel is hidden and the fragment's isAnimating lock is released whether or not
 * the animation finishes.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.ViewAnimationListener;

class AnimatorEndAction extends ViewAnimationListener {
    final ProtectHomeFragment owner;
    final Runnable endAction;

    AnimatorEndAction(ProtectHomeFragment owner, View[] asList, Runnable endAction) {
        super(asList);
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        super.onAnimationEnd(animation);
        owner.manualTestInfo.clearAnimation();
        owner.setManualTestVisible(false);
        if (endAction != null) {
            // The end action is posted to the fragment's handler rather than run inline, so it
            // runs after this callback returns; isAnimating is cleared last.
            owner.handler.post(endAction);
        }
        owner.isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {
        super.onAnimationCancel(animation);
        owner.manualTestInfo.clearAnimation();
        owner.setManualTestVisible(false);
        if (endAction != null) {
            owner.handler.post(endAction);
        }
        owner.isAnimating = false;
    }
}
