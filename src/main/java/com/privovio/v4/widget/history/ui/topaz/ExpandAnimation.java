/*
 * On each frame, sets the day view's alpha from alphaFromFraction(interpolatedTime) and posts an
 * invalidate for the next animation frame. The listener attached in the constructor locks the view
 * while the animation runs.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    final TopazHistoryDayView view;

    public ExpandAnimation(TopazHistoryDayView view) {
        this.view = view;
        setAnimationListener(new ExpandAnimationListener(this, view));
    }

    @Override
    protected void applyTransformation(
            float interpolatedTime, Transformation transform) {
        view.alpha = view.alphaFromFraction(interpolatedTime);
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
