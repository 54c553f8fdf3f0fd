package com.privovio.v4.data.cloud.service;

import com.privovio.v4.data.WeatherData;

/**
 * Completes a weather fetch for one location when run: it clears the fetching mark, writes the
 * data into WeatherCache with the given stored flag, and then broadcasts it through the service.
 */
class WeatherStoreRunnable implements Runnable {
    final WeatherUpdater.WeatherService service;
    final WeatherCache cache;
    final String postalCode;
    final String countryCode;
    final WeatherData weatherData;
    final boolean store;

    WeatherStoreRunnable(WeatherUpdater.WeatherService service,
                                WeatherCache cache,
                                String postalCode,
                                String countryCode,
                                WeatherData weatherData,
                                boolean store) {
        this.service = service;
        this.cache = cache;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.weatherData = weatherData;
        this.store = store;
    }

    @Override
    public void run() {
        cache.unmarkFetching(postalCode, countryCode);
        new StringBuilder("inserting weather data for postal code: ").append(postalCode).append(" country: ").append(countryCode);
        cache.putWeather(postalCode, countryCode, weatherData, store);
        // The broadcast key is the postal code alone, not the combined location key the cache
        // uses.
        service.broadcastWeather(weatherData, postalCode);
    }
}
