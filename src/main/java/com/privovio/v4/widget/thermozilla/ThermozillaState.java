/*
 * Lists the dial modes that ThermozillaController derives. Each mode carries dimension resource
 * ids for its halo size and for its center text size in Celsius and in Fahrenheit, and the getters
 * resolve those ids through the Resources passed in.
 */
package com.privovio.v4.widget.thermozilla;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

public enum ThermozillaState
{
    /**
     * Non-control states use the same center size id for both units, so the temperature unit makes
     * no difference for them.
     */
    OFF(R.dimen.thermozilla_halo_normal_size,
        R.dimen.thermozilla_center_size_non_control,
        R.dimen.thermozilla_center_size_non_control),
    AWAY(R.dimen.thermozilla_halo_normal_size,
         R.dimen.thermozilla_center_size_non_control,
         R.dimen.thermozilla_center_size_non_control),
    /**
     * AUTO_AWAY is the only state with its own halo size; every other state uses the normal one.
     */
    AUTO_AWAY(R.dimen.thermozilla_halo_auto_away_size,
              R.dimen.thermozilla_center_size_non_control,
              R.dimen.thermozilla_center_size_non_control),
    COOL(R.dimen.thermozilla_halo_normal_size,
         R.dimen.thermozilla_center_size_celsius_single,
         R.dimen.thermozilla_center_size_fahrenheit_single),
    HEAT(R.dimen.thermozilla_halo_normal_size,
         R.dimen.thermozilla_center_size_celsius_single,
         R.dimen.thermozilla_center_size_fahrenheit_single),
    RANGE(R.dimen.thermozilla_halo_normal_size,
          R.dimen.thermozilla_center_size_celsius_range,
          R.dimen.thermozilla_center_size_fahrenheit_range),
    EMERGENCY_HEAT(R.dimen.thermozilla_halo_normal_size,
                   R.dimen.thermozilla_center_size_celsius_single,
                   R.dimen.thermozilla_center_size_fahrenheit_single);

    /**
     * Resource ids, not pixel values; they are resolved only when a getter receives Resources.
     */
    private final int haloSizeRes;

    private final int centerSizeCelsiusRes;
    private final int centerSizeFahrenheitRes;

    ThermozillaState(int haloSize,
                     int centerSizeCelsius,
                     int centerSizeFahrenheit)
    {
        haloSizeRes = haloSize;
        centerSizeCelsiusRes = centerSizeCelsius;
        centerSizeFahrenheitRes = centerSizeFahrenheit;
    }

    public float getHaloSize(Resources resources)
    {
        return resources.getDimension(haloSizeRes);
    }

    public float getCenterSize(TemperatureUnit temperatureUnit,
                               Resources resources)
    {
        // CELSIUS selects the Celsius id, and any other unit, null included, falls through to the
        // Fahrenheit one.
        if (temperatureUnit == TemperatureUnit.CELSIUS) {
            return resources.getDimension(centerSizeCelsiusRes);
        }
        return resources.getDimension(centerSizeFahrenheitRes);
    }
}
