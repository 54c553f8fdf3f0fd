/*
 * Slider for the lower safety temperature, limited to 2 to 7 in Celsius display or 35 to 45 °F
 * converted, with one default option. The primary flag marks the setting off in the label and
 * disables it in the update. Like EcoSlider, its range pair runs from the minimum to 0 and its
 * alternate pair from 0 to the maximum.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.utils.TemperatureFormatter;

public class PreheatSlider extends TemperatureSliderBase {


    public PreheatSlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return isCelsius() ? 2.0f : TemperatureFormatter.fahrenheitToCelsius(35f);
    }

    @Override
    public float getMaxValue() {
        return isCelsius() ? 7.0f : TemperatureFormatter.fahrenheitToCelsius(45f);
    }

    @Override
    public SliderOption[] getOptions() {
        // The default is 4.444444 in Celsius display or 40 °F converted; both are set, so the
        // getMinValue fallback is not reached.
        final float value = resolveValue(4.444444f, 40f, getMinValue());
        return new SliderOption[]{
                new SliderOption(getString(R.string.settings_control_slider_default), value)
        };
    }

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        // Enabled is the inverse of primary, and the value is sent in the same batch either way.
        builder.setLowerSafetyTempEnabled(getSerialNumber(), !primary);
        builder.setLowerSafetyTemp(getSerialNumber(), value);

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
        // Off string when primary is set; otherwise the value formatted for this thermostat.
        return primary ? getString(R.string.settings_status_off) : formatValue(value);
    }

    @Override
    public String getSecondaryLabel(float value, boolean primary, boolean alt) {
        // Returns null, not an empty string, so callers must accept a null secondary label.
        return null;
    }

    @Override
    public Drawable getLeadingIcon(float value, boolean primary, boolean alt) {
        return null;
    }

    @Override
    public Drawable getTrailingIcon(float value, boolean primary, boolean alt) {
        return null;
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
        return 0;
    }

    @Override
    public float getAlternateMin() {
        return 0;
    }

    @Override
    public float getAlternateMax() {
        return getMaxValue();
    }

}
