/*
 * A humidity slider that is active when the thermostat's dehumidifier type is AC_INTEGRATED; it
 * steps through the upper range table and colors its inactive track with the humidity color.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.caltanix.android.utils.LanguageOptions;
import com.privovio.v4.data.cloud.state.WiringType;

public class AcHumiditySlider extends HumiditySliderBase {

    public AcHumiditySlider(Resources resources, String serialNumber,
            Slider slider) {
        super(resources, serialNumber, slider);
    }

    @Override
    public float getDefaultValue() {
        // Percentage passed to indexForValue to place the default option.
        return 55.0f;
    }

    @Override
    public boolean isActive() {
        return getThermostat().getDehumidifierType() == WiringType.AC_INTEGRATED;
    }

    @Override
    public float[] getValues() {
        return LanguageOptions.upperRangeValues;
    }

    @Override
    public int getInactiveColor() {
        return getColor(R.color.slider_humidity);
    }
}
