/*
 * Maps lowercase condition keywords onto a smaller set of WeatherType values, filling itself in
 * its constructor; lookups are case-sensitive HashMap gets, so any keyword not listed returns null
 * rather than a default.
 */
package com.privovio.v4.data.cloud.state;

import java.util.HashMap;

final class WeatherConditionMap extends HashMap<String, WeatherType> {
    WeatherConditionMap() {
        // Every "chance" keyword collapses to CLOUDY whatever precipitation it names, so
        // "chancesnow" gives CLOUDY while "snow" gives SNOW.
        put("chanceflurries", WeatherType.CLOUDY);
        put("chancerain", WeatherType.CLOUDY);
        put("chancesleet", WeatherType.CLOUDY);
        put("chancesnow", WeatherType.CLOUDY);
        put("chancetstorms", WeatherType.CLOUDY);
        put("clear", WeatherType.CLEAR);
        put("cloudy", WeatherType.CLOUDY);
        put("flurries", WeatherType.SNOW);
        put("fog", WeatherType.CLOUDY);
        put("hazy", WeatherType.CLOUDY);
        put("mostlycloudy", WeatherType.CLOUDY);
        put("mostlysunny", WeatherType.PARTLY_CLOUDY);
        put("partlycloudy", WeatherType.PARTLY_CLOUDY);
        put("partlysunny", WeatherType.PARTLY_CLOUDY);
        put("rain", WeatherType.RAIN);
        put("sleet", WeatherType.RAIN);
        put("snow", WeatherType.SNOW);
        put("sunny", WeatherType.CLEAR);
        put("tstorms", WeatherType.RAIN);
        // The literal keyword "unknown" maps to CLEAR, whereas an unlisted keyword gets null from
        // get.
        put("unknown", WeatherType.CLEAR);
    }
}
