/*
 * Bridges one Structure and one StructureSwitcherFragment for WeatherUpdater. The location getters
 * read the structure on every call, so a later change to its locale or country shows up on the
 * next query, and each weather result is passed on to the switcher unchanged.
 */
package com.privovio.v4.fragment.main;

import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.WeatherUpdater;

/**
 * Weather lookups for one structure. The structure's locale is reported as the postal code, and
 * each result goes to the switcher to animate.
 */
class StructureWeatherListener extends WeatherUpdater.WeatherUpdateListener {
    final StructureSwitcherFragment switcher;
    final Structure structure;

    StructureWeatherListener(StructureSwitcherFragment switcher, Structure structure) {
        this.switcher = switcher;
        this.structure = structure;
    }

    @Override
    public String getPostalCode() {
        // This is not cached; it follows the structure's current locale.
        return structure.getLocale();
    }

    @Override
    public String getCountryCode() {
        return structure.getCountryCode();
    }

    @Override
    public void onWeatherUpdated(WeatherData weatherData) {
        this.switcher.animateWeatherUpdate(weatherData);
    }
}
