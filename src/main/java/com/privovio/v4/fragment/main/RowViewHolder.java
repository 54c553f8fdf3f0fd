/*
 * Per-row state, kept as the row view's tag. It holds the structure and weather shown, the row's
 * widgets, and the row's weather fade animator, which WeatherCrossfadeRunnable cancels before
 * starting another fade.
 */
package com.privovio.v4.fragment.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.weather.BaseWeatherView;

class RowViewHolder {
    Structure structure;
    WeatherData weatherData;
    BaseWeatherView weatherView;
    TextView temperatureText;
    TextView nameText;
    TextView statusText;
    ImageView protectIcon;
    final WeatherRowAdapter adapter;
    PropertyAnimator animator = null;

    RowViewHolder(WeatherRowAdapter adapter) {
        this.adapter = adapter;
    }
}
