/*
 * Listener that, when an animation ends or is cancelled, first lets the base ViewAnimationListener
 * handle the event and then calls clearAnimation() on each non-null view it was built with.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.ViewAnimationListener;

class ClearAnimationListener extends ViewAnimationListener {
    final ProtectHomeFragment owner;

    ClearAnimationListener(ProtectHomeFragment owner, View... views) {
        super(views);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        super.onAnimationEnd(animation);

        // Runs after the superclass handler, so the base end handling is finished before any
        // animation still attached to a view is dropped; null entries in the varargs array are
        // skipped.
        for (View view : this.views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {
        super.onAnimationCancel(animation);

        for (View view : this.views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
    }
}
