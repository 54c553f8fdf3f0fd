/*
 * Fades the header's current weather view from alpha 1 to 0 over weather_transition_duration with
 * a decelerating curve. It carries the incoming view along, and HeaderCrossfadeListener installs
 * that view once the fade ends.
 */
package com.privovio.v4.fragment.main;

import android.view.animation.DecelerateInterpolator;

import com.caltanix.android.R;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.weather.BaseWeatherView;

class HeaderWeatherCrossfadeRunnable implements Runnable {
    final MainHeaderFragment header;
    final BaseWeatherView weatherView;

    HeaderWeatherCrossfadeRunnable(MainHeaderFragment header, BaseWeatherView weatherView) {
        this.header = header;
        this.weatherView = weatherView;
    }

    @Override
    public void run() {
        // The field is overwritten next, so any fade already held in it is cancelled first.
        if (this.header.houseAnimator != null) {
            this.header.houseAnimator.cancel();
        }
        this.header.houseAnimator = PropertyAnimator.create(this.header.weatherView, "alpha", 1.0F, 0.0F);
        this.header.houseAnimator.withDuration(this.header.getResources().getInteger(R.integer.weather_transition_duration));
        this.header.houseAnimator.setInterpolator(new DecelerateInterpolator());
        this.header.houseAnimator.addListener(new HeaderCrossfadeListener(this));
        this.header.houseAnimator.start();
    }
}
