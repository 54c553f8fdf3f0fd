/*
 * Animation listener over a set of views that releases the fragment's isAnimating lock on end or
 * cancel, so toggle and collapse clicks work again. Only the end path also clears the manual-test
 * info's view animation.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.ViewAnimationListener;

class ViewAnimatorListener extends ViewAnimationListener {
    final ProtectHomeFragment owner;

    ViewAnimatorListener(ProtectHomeFragment owner, View... views) {
        super(views);
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {
        super.onAnimationCancel(animation);
        owner.isAnimating = false;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        super.onAnimationEnd(animation);
        owner.isAnimating = false;
        owner.manualTestInfo.clearAnimation();
    }
}
