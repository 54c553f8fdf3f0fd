package com.privovio.v4.data.cloud.service;

import com.privovio.v4.data.WeatherData;

/**
 * Defers a weather broadcast: when run, it passes the stored data and key to the service's
 * broadcastWeather on whatever thread runs it.
 */
class WeatherNotifyRunnable implements Runnable {

    final WeatherUpdater.WeatherService service;
    final WeatherData weatherData;
    final String key;


    WeatherNotifyRunnable(WeatherUpdater.WeatherService service, WeatherData weatherData, String key) {
        this.service = service;
        this.weatherData = weatherData;
        this.key = key;
    }

    @Override
    public void run() {
        service.broadcastWeather(weatherData, key);
    }
}
