/*
 * Slider for the lower away temperature, running from 40 to 70 in Fahrenheit terms or 4.444444 to
 * 21.11111 in Celsius display, with one default option. The primary flag marks the setting off,
 * both in the label and in the enabled flag sent to the service. The leaf icon shows on the
 * trailing end when the setting is off or the value is below the heat leaf threshold.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

public class HeatingSlider extends TemperatureSliderBase {

    public HeatingSlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return resolveRange(4.444444f, 40f);
    }

    @Override
    public float getMaxValue() {
        return resolveRange(21.11111f, 70f);
    }

    @Override
    public SliderOption[] getOptions() {
        // Default is 10 in Celsius display or 50 °F converted; getMinValue is the fallback only
        // for an unset marker.
        final float value = resolveValue(10, 50, getMinValue());
        final String label = getString(R.string.settings_control_slider_default);
        return new SliderOption[]{
                new SliderOption(label, value)
        };
    }

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        // Enabled is the inverse of primary; the value is still sent when the setting is turned
        // off.
        builder.setAwayTemperatureLowEnabled(getSerialNumber(), !primary);
        builder.setAwayTemperatureLow(getSerialNumber(), value);
        getService().handleRequest(builder.getPendingUpdates());
    }

    @Override
    public void applySecondaryValue(float value, boolean primary, boolean alt) {
        // unused
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getHeatColor() {
        return getColor(R.color.slider_heat);
    }

    @Override
    public int getCoolColor() {
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public int getInactiveColor() {
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public String getPrimaryLabel(float value, boolean primary, boolean alt) {
        return primary ? getString(R.string.settings_status_off) : formatValue(value);
    }

    @Override
    public String getSecondaryLabel(float value, boolean primary, boolean alt) {
        return "";
    }

    @Override
    public Drawable getLeadingIcon(float value, boolean primary, boolean alt) {
        return null;
    }

    @Override
    public Drawable getTrailingIcon(float value, boolean primary, boolean alt) {
        // Example: with a heat threshold of 12, a value of 11 shows the icon and 13 does not,
        // unless primary is set.
        return !primary && !(value < getThermostat().getLeafThresholdHeat())
                ? null
                : getIcon();
    }

    @Override
    public float getOrigin() {
        return 0;
    }

    @Override
    public float getMinOfRange() {
        return getMinValue();
    }

    @Override
    public float getMaxOfRange() {
        return getMaxValue();
    }

    @Override
    public float getAlternateMin() {
        return getMinValue();
    }

    @Override
    public float getAlternateMax() {
        return getMaxValue();
    }

}
