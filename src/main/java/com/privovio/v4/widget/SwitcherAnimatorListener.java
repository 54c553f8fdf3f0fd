/*
 * Listener for the switcher's transition animator that acts only on the end callback, where it
 * calls finishTransition; start and cancel do nothing. It keeps the switcher it was built with for
 * its whole life.
 */
package com.privovio.v4.widget;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimatorStateListener;

/**
 * Swaps the switcher's views once its transition ends. A cancelled transition ends too, so the
 * swap also happens then.
 */
class SwitcherAnimatorListener implements AnimatorStateListener {
    final MultiViewSwitcher switcher;

    SwitcherAnimatorListener(MultiViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationStart(Animator2 animation) { }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        switcher.finishTransition();
    }

    @Override
    public void onAnimationCancel(Animator2 animation) { }
}
