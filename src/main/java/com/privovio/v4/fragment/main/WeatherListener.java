/*
 * Feeds the header's structure location to the weather updater and shows weather that comes back
 * for it. Postal and country codes are read from the structure on every call, so a structure
 * change takes effect at the next request.
 */
package com.privovio.v4.fragment.main;

import android.text.TextUtils;

import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.cloud.service.WeatherUpdater;

/* package */ class WeatherListener extends WeatherUpdater.WeatherUpdateListener {
    private final MainHeaderFragment fragment;

    /* package */ WeatherListener(MainHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getPostalCode() {
        return fragment.structure.getLocale();
    }

    @Override
    public String getCountryCode() {
        return fragment.structure.getCountryCode();
    }

    private boolean matchesCurrentPostalCode(WeatherData weatherData) {
        // TextUtils.equals treats two nulls as equal, so a structure with no locale matches
        // weather with no id.
        return TextUtils.equals(fragment.structure.getLocale(), weatherData.getId());
    }

    @Override
    public void onWeatherUpdated(WeatherData weatherData) {
        // Only show weather for the current structure's location
        final boolean isSameLocation = matchesCurrentPostalCode(weatherData);
        // Updates are also dropped while the header is in its empty state.
        if (!fragment.isEmptyState() && isSameLocation) {
            fragment.showWeather(weatherData);
        }
    }
}
