/*
 * When a setpoint's translate animation ends, recomputes its layout params through the controller
 * so its real layout position matches where it was drawn, and does the same for its paired view
 * when a range is active.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Custom animation listener that updates setpoint positioning after a TranslateAnimation.
 */
/* package */ class SetpointAnimationListener implements Animation.AnimationListener {
    private final SetpointCreateTouchListener listener;
    private final SetpointView view;

    /* package */ SetpointAnimationListener(SetpointCreateTouchListener listener, SetpointView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The paired view is re-laid out first; start and repeat events need no handling.
        if (view.isRangeActive()) {
            SetpointView secondView = view.getPairedView();
            secondView.setLayoutParams(listener.schedule.layoutSetpointParams(secondView));
            secondView.invalidate();
        }
        RelativeLayout.LayoutParams params = listener.schedule.layoutSetpointParams(view);
        view.setLayoutParams(params);
        view.invalidate();
    }
}
