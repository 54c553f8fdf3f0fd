/*
 * Animation listener for one view. It passes its stored int to ViewUtils.setLayerType when the
 * animation starts, and it calls postAnimation on the owning weather view with 0 when the
 * animation ends or is cancelled.
 */
package com.privovio.v4.widget.weather;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

/*package*/ class DelayedFadeListener extends AnimationListenerAdapter {
    final BaseWeatherView weatherView;
    final View view;
    final int alpha;

    DelayedFadeListener(final BaseWeatherView weatherView, final View view, final int newAlpha) {
        this.weatherView = weatherView;
        this.view = view;
        this.alpha = newAlpha;
    }

    @Override
    public void onAnimationStart(final Animator2 b) {
        // The stored int is used here as the layer type argument.
        ViewUtils.setLayerType(view, alpha);
    }

    @Override
    public void onAnimationCancel(final Animator2 b) {
        // Cancel and end take the same path, so a cancelled animation still gets its postAnimation
        // call.
        weatherView.postAnimation(view, 0);
    }

    @Override
    public void onAnimationEnd(final Animator2 b) {
        weatherView.postAnimation(view, 0);
    }
}
