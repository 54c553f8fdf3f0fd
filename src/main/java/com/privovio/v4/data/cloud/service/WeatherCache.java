/*
 * Holds weather per location in a single lazily created instance, keyed by
 * WeatherUpdater.locationKey of a postal code and a country code. Once a weather URL is set,
 * fetchWeather marks a key as fetching and starts WeatherUpdater.WeatherService for it;
 * WeatherStoreRunnable later unmarks the key, stores the result and broadcasts it. scheduleFetch
 * posts a WeatherFetchRunnable on the main-looper handler, and that runnable reschedules itself,
 * so one call starts a repeating fetch for a location.
 */
package com.privovio.v4.data.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.privovio.v4.data.WeatherData;

import java.util.HashMap;
import java.util.HashSet;

class WeatherCache {

    /**
     * Created on the first getInstance call and never reset here; hasInstance checks for it
     * without creating one.
     */
    private static WeatherCache instance;
    /**
     * Keys whose most recent put had stored set to true.
     */
    private HashSet<String> cachedKeys = new HashSet();
    /**
     * Keys whose fetch was started by fetchWeather and not yet cleared through unmarkFetching.
     */
    private HashSet<String> fetchingKeys = new HashSet();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setWeatherUrl is called, and while it is null fetchWeather does nothing,
     * not even mark the key.
     */
    private String weatherUrl = null;
    private HashMap<String, WeatherData> weatherByKey = new HashMap();

    private WeatherCache() {
    }

    public static WeatherCache getInstance() {
        if (instance == null) {
            instance = new WeatherCache();
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public Handler getHandler() {
        return this.mainHandler;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }


    public void scheduleFetch(Context context, String postalCode, String countryCode, long delayMillis) {
        this.mainHandler.postDelayed(new WeatherFetchRunnable(this, context, postalCode, countryCode), delayMillis);
    }


    public boolean hasWeather(String postalCode, String countryCode) {
        return this.weatherByKey.containsKey(WeatherUpdater.locationKey(postalCode, countryCode));
    }

    public boolean isStored(String postalCode, String countryCode) {
        return this.cachedKeys.contains(WeatherUpdater.locationKey(postalCode, countryCode));
    }

    public WeatherData getWeather(String postalCode, String countryCode) {
        String locationKey = WeatherUpdater.locationKey(postalCode, countryCode);
        WeatherData weatherData;
        // A null postal code skips the map and returns a fresh WeatherData; a missing key also
        // yields a fresh object that is not put in the map, so hasWeather stays false for that
        // location.
        if (postalCode == null) {
            weatherData = new WeatherData(postalCode, countryCode);
        } else {
            weatherData = this.weatherByKey.get(locationKey);
            if (weatherData == null) {
                weatherData = new WeatherData(postalCode, countryCode);
            }
        }
        return weatherData;
    }

    public void putWeather(String postalCode, String countryCode, WeatherData weatherData, boolean stored) {
        putWeatherByKey(WeatherUpdater.locationKey(postalCode, countryCode), weatherData, stored);
    }


    public void putWeatherByKey(String locationKey, WeatherData weatherData, boolean stored) {
        this.weatherByKey.put(locationKey, weatherData);
        // The stored flag mirrors the latest put: putting a key with true and then with false
        // leaves its data in weatherByKey but removes the key from cachedKeys.
        if (stored) {
            this.cachedKeys.add(locationKey);
        } else {
            this.cachedKeys.remove(locationKey);
        }
    }

    public boolean isFetching(String postalCode, String countryCode) {
        return this.fetchingKeys.contains(WeatherUpdater.locationKey(postalCode, countryCode));
    }

    public void markFetching(String postalCode, String countryCode) {
        this.fetchingKeys.add(WeatherUpdater.locationKey(postalCode, countryCode));
    }

    public void unmarkFetching(String postalCode, String countryCode) {
        this.fetchingKeys.remove(WeatherUpdater.locationKey(postalCode, countryCode));
    }

    public void fetchWeather(Context context, String postalCode, String countryCode) {
        if (this.weatherUrl != null) {
            markFetching(postalCode, countryCode);
            Intent intent = new Intent(context, WeatherUpdater.WeatherService.class);
            intent.putExtra("weather_url_key", this.weatherUrl);
            intent.putExtra("postal_code_key", postalCode);
            intent.putExtra("country_code_key", countryCode);
            context.startService(intent);
        }
    }

    public void clearAll() {
        this.weatherByKey.clear();
        this.cachedKeys.clear();
        this.fetchingKeys.clear();
        // Empties all three collections, then asks WeatherService to cancel all of its work.
        WeatherUpdater.WeatherService.cancelAll();
    }
}
