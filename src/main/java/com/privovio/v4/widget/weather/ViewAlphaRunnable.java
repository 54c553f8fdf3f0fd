/*
 * Holds a view and an int, and passes the int to ViewUtils.setLayerType for that view whenever run
 * is called, so the change can be deferred.
 */
package com.privovio.v4.widget.weather;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

/**
 * Applies a layer type to a view.
 */
/*package*/ class ViewAlphaRunnable implements Runnable {
    final BaseWeatherView weatherView;
    final View view;
    final int alpha;

    ViewAlphaRunnable(final BaseWeatherView weatherView, final View view, final int alpha) {
        this.weatherView = weatherView;
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        ViewUtils.setLayerType(view, alpha);
    }
}
