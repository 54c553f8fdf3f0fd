/*
 * Two-thumb slider for the away temperature pair: the primary thumb sets the low (heat) value and
 * the secondary thumb sets the high (cool) value, each with its own off flag. Bounds run from 40
 * to 90 in Fahrenheit terms, converted, or 4.444444 to 32 in Celsius display. Unlike the
 * single-value sliders, it reports itself as selectable. Leaf icons appear at the leading end for
 * the cool side and at the trailing end for the heat side.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.utils.TemperatureFormatter;

public class HeatCoolSlider extends TemperatureSliderBase {

    public HeatCoolSlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return isCelsius()
            ? 4.444444f
            : TemperatureFormatter.fahrenheitToCelsius(40);
    }

    @Override
    public float getMaxValue() {
        return isCelsius()
            ? 32
            : TemperatureFormatter.fahrenheitToCelsius(90f);
    }

    @Override
    public SliderOption[] getOptions() {
        // The heat default is 10 in Celsius display or 50 °F converted; the cool default uses the
        // unset marker and so is always getMaxOfRange.
        final float heatValue = resolveValue(10, 50, getMinOfRange());
        final float coolValue = resolveValue(-9999, -9999, getMaxOfRange());
        final String label = getString(R.string.settings_control_slider_default);
        return new SliderOption[]{
                new SliderOption(label, heatValue),
                new SliderOption(label, coolValue),
        };
    }

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        // primary means off for the low setting, so enabled is its inverse; the secondary setter
        // uses alt the same way.
        builder.setAwayTemperatureLowEnabled(getSerialNumber(), !primary);
        builder.setAwayTemperatureLow(getSerialNumber(), value);
        getService().handleRequest(builder.getPendingUpdates());
    }

    @Override
    public void applySecondaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setAwayTemperatureHighEnabled(getSerialNumber(), !alt);
        builder.setAwayTemperatureHigh(getSerialNumber(), value);
        getService().handleRequest(builder.getPendingUpdates());
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getHeatColor() {
        return getColor(R.color.slider_heat);
    }

    @Override
    public int getCoolColor() {
        return getColor(R.color.slider_cool);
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
        return alt ? getString(R.string.settings_status_off) : formatValue(value);
    }

    @Override
    public Drawable getLeadingIcon(float value, boolean primary, boolean alt) {
        // The leading end reflects the cool side: the icon shows when alt is set or the value is
        // above the cool leaf threshold.
        return !alt && !(value > getThermostat().getLeafThresholdCool())
            ? null
            : getIcon();
    }

    @Override
    public Drawable getTrailingIcon(float value, boolean primary, boolean alt) {
        // The trailing end reflects the heat side: the icon shows when primary is set or the value
        // is below the heat leaf threshold.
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
        return isCelsius()
            ? 24.444445f
            : TemperatureFormatter.fahrenheitToCelsius(76f);
    }

    @Override
    public float getAlternateMax() {
        return isCelsius()
            ? 21.11111f
            : TemperatureFormatter.fahrenheitToCelsius(70f);
    }

}
