/*
 * Hides the status switcher with GONE once its fade-out ends, and also on cancel. An interrupted
 * fade therefore does not leave a transparent view still taking layout space.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class FadeOutListener extends AnimationListenerAdapter {
    final SwitcherAnimListener owner;

    FadeOutListener(SwitcherAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        this.owner.switcher.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {
        this.owner.switcher.setVisibility(View.GONE);
    }
}
