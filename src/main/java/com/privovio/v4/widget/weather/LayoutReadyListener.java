package com.privovio.v4.widget.weather;

import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

/**
 * Once the weather view has been laid out, starts its animations
 * unless it has saved state.
 */
/*package*/ class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseWeatherView weatherView;

    LayoutReadyListener(final BaseWeatherView weatherView) {
        this.weatherView = weatherView;
    }

    /**
     * Unregisters first so the listener runs only once; later layout passes do not restart
     * animations.
     */
    @Override
    public void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(weatherView, this);

        // Views with saved state are not started here.
        if (!weatherView.hasSavedState()) {
            weatherView.runAnimations();
        }
    }
}
