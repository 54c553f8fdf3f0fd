/*
 * Listener for one star view's fade-in phase, holding that view and the ClearNightWeatherView that
 * runs its phases.
 */
package com.privovio.v4.widget.weather;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

/**
 * Handles the fade-in phase of the star animation, the counterpart of StarFadeListener. A
 * hardware layer is used while it runs.
 *
 * When the fade-in ends, the fade-out phase starts again, so the stars twinkle until cancelled.
 */
/*package*/ class StarFadeInListener extends AnimationListenerAdapter {
    final ClearNightWeatherView weatherView;
    final View view;

    StarFadeInListener(final ClearNightWeatherView weatherView, final View view) {
        this.weatherView = weatherView;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(final Animator2 b) {
        super.onAnimationCancel(b);
        // On cancel the view goes back to postAnimation with 0 instead of to fadeOutView, so a
        // cancelled fade-in never chains into the fade-out.
        weatherView.postAnimation(view, 0);
    }

    @Override
    public void onAnimationStart(final Animator2 b) {
        super.onAnimationStart(b);
        // Set when the fade starts rather than at construction, so the layer is taken only once
        // the star animates.
        ViewUtils.setLayerType(view, View.LAYER_TYPE_HARDWARE);
    }

    @Override
    public void onAnimationEnd(final Animator2 b) {
        weatherView.fadeOutView(view);
    }
}
