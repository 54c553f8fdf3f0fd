/*
 * A humidity slider active when the thermostat's humidifier type is BYPASS, stepping through the
 * lower range table with a default of 35% and the humidity color as its heat color.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.caltanix.android.utils.LanguageOptions;
import com.privovio.v4.data.cloud.state.BypassType;

public class BypassHumiditySlider extends HumiditySliderBase {

    public BypassHumiditySlider(Resources resources, String serialNumber, Slider slider) {
        super(resources, serialNumber, slider);
    }

    @Override
    public float getDefaultValue() {
        // Matched against the rounded table entries by indexForValue.
        return 35;
    }

    @Override
    public boolean isActive() {
        return getThermostat().getHumidifierType() == BypassType.BYPASS;
    }

    @Override
    public float[] getValues() {
        return LanguageOptions.lowerRangeValues;
    }

    @Override
    public int getHeatColor() {
        return getColor(R.color.slider_humidity);
    }

}
