/*
 * Puts the given views on a hardware layer when an animation starts, and returns them to no layer
 * after it ends or is cancelled.
 */
package com.privovio.v4.utils.animation;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

public class ViewAnimationListener implements AnimatorStateListener {

    /**
     * Null entries are allowed and skipped.
     */
    protected View[] views;

    public ViewAnimationListener(View... views) {
        this.views = views;
    }

    protected void applyLayerType(int type, boolean postDelayed) {
        for (View view : views) {
            if (view != null) {
                // Deferred resets run from the view's message queue through ViewPostRunnable,
                // instead of inside the animator callback.
                if (postDelayed) {
                    view.post(new ViewPostRunnable(this, view, type));
                } else {
                    ViewUtils.setLayerType(view, type);
                }
            }
        }
    }

    @Override
    public void onAnimationStart(Animator2 animator) {
        applyLayerType(View.LAYER_TYPE_HARDWARE, false);
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        applyLayerType(View.LAYER_TYPE_NONE, true);
    }

    @Override
    public void onAnimationCancel(Animator2 animator) {
        applyLayerType(View.LAYER_TYPE_NONE, true);
    }
}
