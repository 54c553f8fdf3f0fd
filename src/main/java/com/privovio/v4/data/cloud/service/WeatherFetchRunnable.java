package com.privovio.v4.data.cloud.service;

import android.content.Context;

/**
 * Periodic weather fetch for one location: each run starts a fetch through WeatherCache and then
 * posts itself again after WeatherUpdater.updateIntervalMillis, so the cycle repeats with the same
 * context and codes.
 */
class WeatherFetchRunnable implements Runnable {

    final WeatherCache cache;
    private Context context;
    private String postalCode;
    private String countryCode;

    public WeatherFetchRunnable (WeatherCache cache, Context context, String postalCode, String countryCode) {
        this.cache = cache;
        this.context = context;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        cache.fetchWeather(context, postalCode, countryCode);
        cache.scheduleFetch(context, postalCode, countryCode, WeatherUpdater.updateIntervalMillis);
    }
}
