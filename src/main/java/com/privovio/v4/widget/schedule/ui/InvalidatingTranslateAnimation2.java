package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * Translate animation that invalidates the moved setpoint view on every frame.
 */
/* package */ class InvalidatingTranslateAnimation2 extends TranslateAnimation {
    private final SetpointCreateTouchListener listener;
    private final SetpointView view;

    /* package */ InvalidatingTranslateAnimation2(SetpointCreateTouchListener listener,
                                                  float fromXDelta, float toXDelta, float fromYDelta,
                                                  float toYDelta, SetpointView view) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.listener = listener;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // super computes the translation into t; the view is then invalidated on each frame.
        super.applyTransformation(interpolatedTime, t);
        view.invalidate();
    }
}
