package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

import java.util.HashMap;

/**
 * Class to interpret the weather condition string (i.e. {@link #fromName(String)}).
 */
public enum WeatherType {

    CLEAR(R.drawable.header_wx_icon_clear_day, R.drawable.header_wx_icon_clear_night, R.string.ax_deck_weather_type_clear),
    PARTLY_CLOUDY(R.drawable.header_wx_icon_prtcld_day, R.drawable.header_wx_icon_prtcld_night, R.string.ax_deck_weather_type_partly_cloudy),
    /**
     * CLOUDY, RAIN and SNOW use the same drawable for day and night, so getIconResource gives the
     * same result for them whatever isDay is.
     */
    CLOUDY(R.drawable.header_wx_icon_cloud, R.drawable.header_wx_icon_cloud, R.string.ax_deck_weather_type_cloudy),
    RAIN(R.drawable.header_wx_icon_rain, R.drawable.header_wx_icon_rain, R.string.ax_deck_weather_type_rain),
    SNOW(R.drawable.header_wx_icon_snow, R.drawable.header_wx_icon_snow, R.string.ax_deck_weather_type_snow);

    static final HashMap<String, WeatherType> BY_NAME = new WeatherConditionMap();

    private int dayIconResId;
    private int nightIconResId;
    private int nameResId;

    WeatherType(final int dayIconResId, final int nightIconResId, final int nameResId) {
        this.dayIconResId = dayIconResId;
        this.nightIconResId = nightIconResId;
        this.nameResId = nameResId;
    }

    /**
     * <p>
     * Returns the <code>WeatherType</code> associated with the
     * <code>WeatherIcon</code> name. This mapping is defined in the
     * <code>WeatherConditionMap</code> class.
     * </p>
     * <p/>
     * <p>
     * If the <code>WeatherIcon</code> definition cannot be found, this method
     * returns {@link #CLEAR}.
     * </p>
     *
     * @param weatherIconName the <code>WeatherIcon</code> name
     * @return the <code>WeatherType</code> associated with the
     * <code>WeatherIcon</code> definition
     */
    public static WeatherType fromName(final String weatherIconName) {
        final WeatherType weatherType;
        // Any name not in BY_NAME falls back to CLEAR, so an unrecognized condition shows as clear
        // weather rather than failing.
        if (BY_NAME.containsKey(weatherIconName)) {
            weatherType = BY_NAME.get(weatherIconName);
        } else {
            weatherType = CLEAR;
        }
        return weatherType;
    }

    /**
     * @param isDay is day on location
     * @return the drawable resource id of the day or night icon.
     */
    public int getIconResource(final boolean isDay) {
        if (isDay) {
            // it's daytime right now
            return dayIconResId;
        } else {
            return nightIconResId;
        }
    }

    public int getLabelResource() {
        return nameResId;
    }

    /**
     * Get the instance of {@link WeatherType} corresponding to the given {@code ordinal}.
     * <p/>
     * If ordinal {@link WeatherType} not available, defaults to {@link #CLEAR}.
     * <p/>
     * <p/>
     *
     * @param ordinal of {@link WeatherType} to find
     * @return expected {@link WeatherType} based on {@code ordinal} or {@link #CLEAR}
     * if there is no valid {@link WeatherType}
     */
    public static WeatherType fromOrdinal(final int ordinal) {
        // Ordinals follow declaration order, so reordering or inserting constants changes what a
        // given number maps to. For example, 2 gives CLOUDY, and 5 or -1 gives CLEAR.
        final WeatherType[] weatherTypes = WeatherType.values();

        int index = 0;
        WeatherType type;

        while (index < weatherTypes.length) {
            type = weatherTypes[index];

            if (ordinal == type.ordinal()) {
                return type;
            }

            index++;
        }

        return WeatherType.CLEAR;
    }
}
