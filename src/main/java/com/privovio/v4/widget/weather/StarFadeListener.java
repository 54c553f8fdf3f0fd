package com.privovio.v4.widget.weather;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

/**
 * Handles the fade-out phase of the star animation. A hardware layer
 * is used while it runs.
 *
 * When the fade-out ends, the fade-in phase is started.
 */
/*package*/ class StarFadeListener extends AnimationListenerAdapter {
    final ClearNightWeatherView weatherView;
    final View view;

    StarFadeListener(final ClearNightWeatherView weatherView, final View view) {
        this.weatherView = weatherView;
        this.view = view;
    }

    /**
     * Not reached through cancelAnimations, which removes listeners before cancelling.
     */
    @Override
    public void onAnimationCancel(final Animator2 b) {
        super.onAnimationCancel(b);
        weatherView.postAnimation(view, 0);
    }

    @Override
    public void onAnimationStart(final Animator2 b) {
        super.onAnimationStart(b);
        ViewUtils.setLayerType(view, View.LAYER_TYPE_HARDWARE);
    }

    /**
     * Starting the fade-in replaces the parent's stored animator, which keeps the chain
     * cancellable.
     */
    @Override
    public void onAnimationEnd(final Animator2 b) {
        weatherView.fadeInView(view);
    }
}
