/*
 * Starts a weather fade on one switcher row, taking the old view's alpha from 1 to 0 over
 * weather_transition_duration with a decelerating curve. When the fade ends, CrossfadeListener
 * posts the swap that removes the old view from the layout and makes newView the holder's weather
 * view.
 */
package com.privovio.v4.fragment.main;

import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.caltanix.android.R;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.weather.BaseWeatherView;

class WeatherCrossfadeRunnable implements Runnable {
    final StructureSwitcherFragment switcher;
    final RowViewHolder holder;
    final BaseWeatherView fadingView;
    final FrameLayout layout;
    final BaseWeatherView newView;

    WeatherCrossfadeRunnable(StructureSwitcherFragment switcher, RowViewHolder holder, BaseWeatherView fadingView, FrameLayout layout, BaseWeatherView newView) {
        this.switcher = switcher;
        this.holder = holder;
        this.fadingView = fadingView;
        this.layout = layout;
        this.newView = newView;
    }

    @Override
    public void run() {
        // Each holder keeps one animator. An earlier fade on the same row is cancelled before the
        // field is replaced.
        if (this.holder.animator != null) {
            this.holder.animator.cancel();
        }
        this.holder.animator = PropertyAnimator.create(this.fadingView, "alpha", 1.0F, 0.0F);
        this.holder.animator.withDuration(this.switcher.getResources().getInteger(R.integer.weather_transition_duration));
        this.holder.animator.setInterpolator(new DecelerateInterpolator());
        this.holder.animator.addListener(new CrossfadeListener(this));
        this.holder.animator.start();
    }
}
