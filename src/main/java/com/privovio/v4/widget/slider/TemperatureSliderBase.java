/*
 * Shared base for temperature sliders: it resolves unit-specific bounds and defaults by display
 * unit, formats values per thermostat, and holds the leaf icon and off label. Subclasses pass
 * pairs of Celsius and Fahrenheit numbers and get back the Celsius number, or the Fahrenheit one
 * converted.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.utils.TemperatureFormatter;

public abstract class TemperatureSliderBase extends ThermostatSliderBase {

    /**
     * Initialized after the ThermostatSliderBase constructor stores the resources, which getString
     * and getDrawable need.
     */
    private String offLabel = getString(R.string.settings_status_off);
    private Drawable icon = getDrawable(R.drawable.control_slider_icon_leaf);

    public TemperatureSliderBase(Resources resources, String serialNumber) {
        super(resources, serialNumber);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    /**
     * Example: in Fahrenheit display, resolveValue(10, 50, 4.4) converts 50; resolveValue(-9999,
     * -9999, 4.4) returns 4.4 in either unit.
     */
    protected float resolveValue(float celsius, float fahrenheit, float empty) {
        float out = empty;
        if (isCelsius()) {
            if (!isUnsetValue(celsius)) {
                out = celsius;
            }
        } else {
            if (!isUnsetValue(fahrenheit)) {
                out = TemperatureFormatter.fahrenheitToCelsius(fahrenheit);
            }
        }
        return out;
    }

    protected float resolveRange(float celsius, float fahrenheit) {
        return !isCelsius() ? TemperatureFormatter.fahrenheitToCelsius(fahrenheit) : celsius;
    }

    protected String formatValue(float value) {
        return TemperatureFormatter.formatTemperatureWithDecimal(value, getSerialNumber());
    }

    protected boolean isCelsius() {
        return getThermostat().getDisplayUnit() == TemperatureUnit.CELSIUS;
    }

    protected Drawable getIcon() {
        return icon;
    }

    protected String getOffLabel() {
        return offLabel;
    }

    // -9999 marks a value that has not been set
    protected static boolean isUnsetValue(float value) {
        // Rounding both sides lets nearby floats match, e.g. -9999.3 counts as unset.
        return Math.round(value) == Math.round(-9999);
    }

}
