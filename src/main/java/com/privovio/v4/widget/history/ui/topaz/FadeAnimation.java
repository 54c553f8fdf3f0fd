/*
 * On each frame, writes an inverted alpha into the day view and posts an invalidate for the next
 * animation frame.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Counterpart of {@link ExpandAnimation} that drives the day view's alpha the other way.
 */
class FadeAnimation extends Animation {

    final TopazHistoryDayView view;

    public FadeAnimation(TopazHistoryDayView view) {
        this.view = view;
        setAnimationListener(new FadeAnimationListener(this, view));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transform) {
        // The fraction-derived alpha is flipped against 255: where alphaFromFraction returns 0 the
        // view gets 255, and where it returns 255 the view gets 0.
        view.alpha = 255 - view.alphaFromFraction(interpolatedTime);
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
