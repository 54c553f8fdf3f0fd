/*
 * Keeps per-location weather in a shared cache and delivers it to receivers through local
 * broadcasts. Registering a WeatherUpdateListener starts a fetch and a scheduled refetch when the
 * cache has neither data nor a fetch in flight for that location. The listener then hears that
 * location's update action and the shared error action. The nested IntentService reads the postal
 * code, country code and API URL from its intent, downloads and parses the JSON, and hands the
 * result to the cache's handler. On any failure it stores an invalid placeholder entry instead.
 */
package com.privovio.v4.data.cloud.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.utils.CharsetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers listeners for weather updates broadcast by {@link WeatherService}.
 * Weather data is kept in {@link WeatherCache}.
 */
public class WeatherUpdater {

    // update interval is every 2 minutes
    static long updateIntervalMillis = 1000 * 60 * 2;

    /**
     * Joins the two codes with a comma, so "10115" and "DE" give "10115,DE". fetchWeatherJson
     * appends the same form to the URL, and parseWeather looks for it as the top-level JSON field.
     */
    static String locationKey(final String postalCode, final String country) {
        return postalCode + "," + country;
    }

    public static void forgetLocation(final String postalCode) {
        WeatherCache.getInstance().setWeatherUrl(postalCode);
    }

    public static WeatherData getWeather(final String postalCode, final String countryCode) {
        return WeatherCache.getInstance().getWeather(postalCode, countryCode);
    }

    public static boolean hasWeather(final String postalCode, final String countryCode) {
        return WeatherCache.getInstance().hasWeather(postalCode, countryCode);
    }

    public static boolean isPending(final String postalCode, final String countryCode) {
        return WeatherCache.getInstance().isStored(postalCode, countryCode);
    }

    /**
     * Stores directly on the calling thread, whereas the service's placeholder path goes through
     * the cache handler.
     */
    public static void postPlaceholder(final String postalCode, final String countryCode) {
        // Store an empty entry, marked not valid, for the location.
        saveWeather(postalCode, countryCode, new WeatherData(postalCode, countryCode), false);
    }

    public static void saveWeather(final String postalCode, final String countryCode,
                                   final WeatherData data, final boolean isValid) {
        WeatherCache.getInstance().putWeather(postalCode, countryCode, data, isValid);
    }

    /**
     * Checks hasInstance first so clearing does not go through getInstance when no cache exists
     * yet. NestService.resetAccount calls this while wiping account data.
     */
    public static void refreshAll() {
        if (WeatherCache.hasInstance()) {
            WeatherCache.getInstance().clearAll();
        }
    }

    /**
     * Registers the listener, fetching the associated weather and scheduling any extra updates if needed.
     * The caller must manage unregistration.
     * @param listener The listener to register.
     */
    public static void registerListener(Context context, WeatherUpdateListener listener) {
        final String postalCode = listener.getPostalCode();
        final String countryCode = listener.getCountryCode();

        final WeatherCache cache = WeatherCache.getInstance();

        // Both checks are needed: skipping the in-flight test would start a second fetch and a
        // second scheduled refetch for a location already being loaded.
        if (!cache.hasWeather(postalCode, countryCode) && !cache.isFetching(postalCode, countryCode)) {
            // Fetch now and schedule the next update
            cache.fetchWeather(context, postalCode, countryCode);
            cache.scheduleFetch(context, postalCode, countryCode, updateIntervalMillis);
        }

        // The action is keyed by postal code alone. Every registered listener also receives the
        // shared "weather_error" action, whatever its location.
        final String filterName = "weather_update_filter-" + postalCode;
        IntentFilter filter = new IntentFilter();
        filter.addAction(filterName);
        filter.addAction("weather_error");
        LocalBroadcastManager.getInstance(context).registerReceiver(listener, filter);
    }

    public static void unregisterListener(Context context, WeatherUpdateListener listener) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
    }

    public static class WeatherService extends IntentService {

        /**
         * Static, so it is shared by every service instance; keys are location keys and values are
         * the runnables last scheduled for them.
         */
        private static HashMap<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();

        public WeatherService() {
            super("WeatherService");
        }

        /**
         * validFrom and validUntil are compared with seconds, and the result is in milliseconds.
         * With now 1000, validFrom 1060 and validUntil 1200, the delay is 60000. With now 1100,
         * the target becomes validUntil and the delay is 100000. With now 1300, it returns 0.
         */
        private long computeDelay(WeatherData data) {
            long unixTime = System.currentTimeMillis() / 1000;
            long validFrom = data.getValidFrom();
            long validUntil = data.getValidUntil();

            // Before the window: wait until it opens. Inside it: wait until it closes.
            // After it: no delay.
            long target = validFrom;
            if (unixTime >= validFrom) {
                if (validFrom > unixTime || unixTime >= validUntil) {
                    return 0;
                }
                target = validUntil;
            }
            return (target - unixTime) * 1000;
        }

        public static void cancelAll() {
            // Passing null to removeCallbacksAndMessages drops every callback and message on the
            // cache's handler, not only the ones this service posted.
            WeatherCache.getInstance().getHandler().removeCallbacksAndMessages(null);
            pendingRunnables.clear();
        }

        // Cancel updates of one location
        private void cancelPending(String locKey) {
            Runnable pending = pendingRunnables.get(locKey);
            if (pending != null) {
                WeatherCache.getInstance().getHandler().removeCallbacks(pending);
                pendingRunnables.remove(locKey);
            }
        }

        /**
         * The old runnable for the location is cancelled before a new one is stored. This keeps at
         * most one delayed notification per key.
         */
        private void scheduleUpdate(WeatherData weatherData, String locationKey) {
            // Remove potential existing update for the same location
            cancelPending(locationKey);

            long delay = computeDelay(weatherData);

            // One runnable per location, so each can be cancelled on its own
            Runnable delayedNotify = new WeatherNotifyRunnable(this, weatherData, locationKey);
            pendingRunnables.put(locationKey, delayedNotify);

            // With a zero delay, the runnable is still recorded in pendingRunnables but is never
            // posted. The immediate broadcast below is then the only notification.
            if (delay > 0) {
                WeatherCache.getInstance().getHandler().postDelayed(delayedNotify, delay);
            }

            // Listeners get the current data right away whether or not a delayed notification was
            // queued.
            broadcastWeather(weatherData, locationKey);
        }

        void broadcastWeather(WeatherData weatherData, String locationKey) {
            final String filterName = "weather_update_filter-" + locationKey;
            Intent intent = new Intent(filterName);
            // Listeners read this same extra key in onReceive. A missing or null value there is
            // treated as an error.
            intent.putExtra("updated_weather_key", weatherData);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        private void broadcastError() {
            Intent intent = new Intent("weather_error");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        private JSONObject fetchWeatherJson(String api, String postalCode, String countryCode) {
            JSONObject retval = null;

            try {
                // The API string is used as a prefix, so it must already end where the location
                // query belongs, for example with a query parameter and "=".
                String cmd = api + postalCode + "," + countryCode;
                final URL url = new URL(cmd);
                final URLConnection urlConnection = url.openConnection();
                // Only the read is bounded, at 10 seconds; the connect step uses the connection's
                // default timeout.
                urlConnection.setReadTimeout(10000);
                final InputStream inputStream = urlConnection.getInputStream();

                if (inputStream != null) {
                    final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    final byte[] buffer = new byte[4096];
                    int count;

                    // Copies in 4096-byte chunks until read returns -1, so a body of any length is
                    // collected before parsing.
                    while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteStream.write(buffer, 0, count);
                    }

                    final byte[] data = byteStream.toByteArray();
                    final String dataString = (data == null) ? "" : CharsetUtils.decodeBytes(data, CharsetUtils.utf8Charset);
                    // A body that is not a JSON object throws JSONException, which is caught
                    // below. The method then returns null, as it does for a bad URL or an I/O
                    // error.
                    retval = new JSONObject(dataString);
                }
            } catch (MalformedURLException e) {
                new StringBuilder("MalformedURLException: ").append(e.getMessage());
            } catch (JSONException e) {
                new StringBuilder("JSONException: ").append(e.getMessage());
            } catch (IOException e) {
                new StringBuilder("IOException: ").append(e.getMessage());
            }

            return retval;
        }

        private WeatherData parseWeather(String postalCode, String countryCode, JSONObject weather) {
            WeatherData retval = null;

            try {
                final String field = postalCode + "," + countryCode;

                // The response is expected to hold the location under its "postal,country" key. If
                // that key is absent, the result stays null.
                if (weather.has(field)) {
                    final JSONObject root = weather.getJSONObject(field);
                    final JSONObject location = root.getJSONObject("location");
                    final JSONObject current = root.getJSONObject("current");
                    // The get* calls throw when a field is missing or has the wrong type. Any one
                    // missing field among icon, city, state, temp_c, sunrise or sunset makes the
                    // whole result null.
                    final WeatherType weatherType = WeatherType.fromName(current.getString("icon"));

                    final String city = location.getString("city");
                    final String state = location.getString("state");
                    final float temperature = (float) current.getDouble("temp_c");
                    final long sunrise = current.getLong("sunrise");
                    final long sunset = current.getLong("sunset");

                    retval = new WeatherData(postalCode, countryCode, city, state, sunrise, sunset,
                            temperature, weatherType);
                }
            } catch (JSONException e) {
                new StringBuilder("JSON exception parsing weather data: ").append(e.getMessage());
            }

            return retval;
        }

        private void postWeather(String postalCode, String countryCode, WeatherData data, boolean valid) {
            final WeatherCache cache = WeatherCache.getInstance();
            final Runnable sendWeather = new WeatherStoreRunnable(this, cache, postalCode, countryCode, data, valid);
            // The store runs on the cache handler's looper thread rather than on this service's
            // worker thread.
            WeatherCache.getInstance().getHandler().post(sendWeather);
        }

        private void postPlaceholder(String postalCode, String countryCode) {
            // Store an empty entry, marked not valid, for the location.
            postWeather(postalCode, countryCode, new WeatherData(postalCode, countryCode), false);
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // A null intent carries no location, so no entry can be stored. An error broadcast is
            // sent instead, which reaches every registered listener.
            if (intent == null) {
                broadcastError();
            } else {
                String postalCode = intent.getStringExtra("postal_code_key");
                String countryCode = intent.getStringExtra("country_code_key");
                String api = intent.getStringExtra("weather_url_key");

                // Each failure path (no URL, failed download, unparseable data) stores a not-valid
                // placeholder. The cache then holds an entry for the location either way.
                if (api == null) {
                    postPlaceholder(postalCode, countryCode);
                } else {
                    JSONObject weather = fetchWeatherJson(api, postalCode, countryCode);

                    if (weather == null) {
                        postPlaceholder(postalCode, countryCode);
                    } else {
                        WeatherData wd = parseWeather(postalCode, countryCode, weather);
                        boolean validPostalCode = wd != null;

                        if (wd == null) {
                            new StringBuilder("could not resolve weather data for postal code: ").append(postalCode)
                                    .append(" country code: ").append(countryCode);
                            postPlaceholder(postalCode, countryCode);
                        } else {
                            // validPostalCode is true here, because this branch is reached only
                            // when wd is non-null.
                            postWeather(postalCode, countryCode, wd, validPostalCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Message handler for asynchronous weather information.
     */
    public abstract static class WeatherUpdateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is handled like an explicit error broadcast, as is an empty action.
            String action = intent != null ? intent.getAction() : "weather_error";
            if (TextUtils.isEmpty(action) || "weather_error".equals(action)) {
                // error status
                onError();
            } else {
                WeatherData weather = intent.getParcelableExtra("updated_weather_key");

                if (weather == null) {
                    // error status
                    onError();
                } else {
                    onWeatherUpdated(weather);
                }
            }
        }

        public abstract String getPostalCode();

        public abstract String getCountryCode();

        /**
         * Called when new weather data has arrived.
         * @param newWeather The new weather data that has arrived.
         */
        public abstract void onWeatherUpdated(WeatherData newWeather);

        /**
         * Called when weather data update resulted in an error.
         */
        public void onError() { }

        /**
         * Unregistering first means calling register again replaces the earlier registration
         * instead of adding a second one that would receive each broadcast twice.
         */
        public final void register(Context context) {
            WeatherUpdater.unregisterListener(context, this);
            WeatherUpdater.registerListener(context, this);
        }
    }
}
