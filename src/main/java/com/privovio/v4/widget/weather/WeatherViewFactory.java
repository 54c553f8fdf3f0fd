/*
 * Two factories share one choice: the weather condition picks the view class and data.isValid()
 * picks its day or night form. The first builds a view that sizes itself to the header and returns
 * it unfilled; the second passes an explicit size and calls refresh before returning. Any
 * condition other than the four named falls through to the clear-sky views.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;

import com.privovio.v4.data.WeatherData;

/**
 * Picks the weather view for a condition, in its day form while the weather data is valid (between
 * sunrise and sunset, the window the weather service gives) and in its night form otherwise.
 */
public class WeatherViewFactory {

    /**
     * A header-sized view (screen width, header height). Its caller fills it with refresh().
     */
    public static BaseWeatherView createWeatherView(Context context, WeatherData data) {
        // data and its condition must not be null, because switching on a null enum throws
        // NullPointerException.
        final boolean day = data.isValid();
        switch (data.getCondition()) {
            case PARTLY_CLOUDY:
                return day ? new PrtcldDayWeatherView(context) : new PrtcldNightWeatherView(context);
            case CLOUDY:
                return day ? new CldyDayWeatherView(context) : new CldyNightWeatherView(context);
            case RAIN:
                return day ? new RainDayWeatherView(context) : new RainNightWeatherView(context);
            case SNOW:
                return day ? new SnowDayWeatherView(context) : new SnowNightWeatherView(context);
            // Covers CLEAR and any condition not listed above, so a new condition shows a clear
            // sky until it gets a case.
            default:
                return day ? new ClearDayWeatherView(context) : new ClearNightWeatherView(context);
        }
    }

    /**
     * A view of the given size for a structure row, already filled, since its callers add it as it
     * is.
     */
    public static BaseWeatherView createWeatherView(Context context, WeatherData data, int width, int height) {
        // Same mapping as the header version; keep the two switches in step when adding a
        // condition.
        final boolean day = data.isValid();
        final BaseWeatherView view;
        switch (data.getCondition()) {
            case PARTLY_CLOUDY:
                view = day ? new PrtcldDayWeatherView(context, width, height) : new PrtcldNightWeatherView(context, width, height);
                break;
            case CLOUDY:
                view = day ? new CldyDayWeatherView(context, width, height) : new CldyNightWeatherView(context, width, height);
                break;
            case RAIN:
                view = day ? new RainDayWeatherView(context, width, height) : new RainNightWeatherView(context, width, height);
                break;
            case SNOW:
                view = day ? new SnowDayWeatherView(context, width, height) : new SnowNightWeatherView(context, width, height);
                break;
            default:
                view = day ? new ClearDayWeatherView(context, width, height) : new ClearNightWeatherView(context, width, height);
                break;
        }
        // refresh runs on whichever view the switch chose, after its constructor has taken the
        // given width and height.
        view.refresh();
        return view;
    }
}
