/*
 * Fills a weather TextView for a structure: temperature text with a degree sign, a spoken
 * description built from the condition label and the formatted temperature, and a condition icon
 * on the left. The unit is the one shared by all thermostats found for the structure's diamond
 * keys, or a default chosen from WeatherUpdater.isPending and the country code when they don't
 * agree. The view is visible only while WeatherUpdater.isPending is true for the structure's
 * locale and country.
 */
package com.privovio.v4.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

import java.util.Set;

public class WeatherViewBinder {

    public static void updateWeatherView(final TextView textView, final WeatherData weatherData,
                                         final Structure structure) {
        final Resources resources = textView.getResources();
        final TemperatureUnit temperatureUnit = getTemperatureUnit(structure);

        final int labelResourceId = weatherData.getCondition().getLabelResource();
        textView.setText(weatherData.formatTemperature(temperatureUnit) + "\u00b0");
        textView.setContentDescription(TemplateFormatter.fromResource(resources, R.string.ax_deck_weather)
                .withResourceKey(R.string.p_ax_deck_weather_weather_type, resources.getString(labelResourceId))
                .withResourceKey(R.string.p_ax_deck_weather_weather_temperature, temperatureUnit.format(weatherData.getTemperature()))
                .toString());

        final Drawable weatherIcon = resources.getDrawable(weatherData.getCondition()
                .getIconResource(weatherData.isValid()));
        // The padding dimension is rounded to whole pixels.
        textView.setCompoundDrawablePadding(Math.round(resources.getDimension(R.dimen.temperature_drawable_padding)));
        textView.setCompoundDrawablesWithIntrinsicBounds(weatherIcon, null, null, null);
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        textView.setVisibility(WeatherUpdater.isPending(structure.getLocale(), structure.getCountryCode())
                ? View.VISIBLE
                : View.INVISIBLE);

    }

    private static TemperatureUnit getTemperatureUnit(final Structure structure) {
        final Set<String> diamondIds = structure.getDiamondKeys();
        // With no keys the default is used; when all units agree, the first key's thermostat is
        // non-null, because a missing one would have made allUnitsAgree false.
        return !(diamondIds.size() > 0)
                ? getDefaultTemperatureUnit(structure)
                : allUnitsAgree(structure)
                ? DataCache.getDiamond(diamondIds.iterator().next()).getTemperatureUnit()
                : getDefaultTemperatureUnit(structure);
    }

    private static TemperatureUnit getDefaultTemperatureUnit(final Structure structure) {
        // Examples: while pending, country "us" in any case gives Fahrenheit and "DE" gives
        // Celsius; when not pending the result is Fahrenheit whatever the country.
        return WeatherUpdater.isPending(structure.getLocale(), structure.getCountryCode())
                ? isUsLocale(structure) ? TemperatureUnit.FAHRENHEIT : TemperatureUnit.CELSIUS
                : TemperatureUnit.FAHRENHEIT;
    }

    private static boolean allUnitsAgree(final Structure structure) {
        boolean b = false;
        final Set<String> thermostatIds = structure.getDiamondKeys();
        int n2 = 0;
        int n3 = 0;

        for (final String s : thermostatIds) {
            final ThermostatInfo thermostat = DataCache.getDiamond(s);

            if (thermostat != null) {
                // Any unit other than FAHRENHEIT counts toward n2.
                if (thermostat.getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
                    ++n3;
                } else {
                    ++n2;
                }
            }
        }

        // Keys with no cached thermostat are counted in neither total, so one missing entry makes
        // this false; for example, with 2 keys, 1 Fahrenheit and 1 missing gives n3 = 1, which
        // doesn't equal 2.
        if (n3 == thermostatIds.size() || n2 == thermostatIds.size()) {
            b = true;
        }

        return b;
    }

    private static boolean isUsLocale(final Structure structure) {
        return "US".equalsIgnoreCase(structure.getCountryCode());
    }
}
