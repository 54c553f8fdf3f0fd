/*
 * Slider for the upper safety temperature, limited to 35 to 40 in Celsius display or 95 to 105 °F
 * converted, with one default option at the maximum. The alternate state shows an off string and
 * sends the setting as disabled. Its range pair runs from the minimum to 0 and its alternate pair
 * from 0 to the maximum, the same layout as PreheatSlider.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.utils.TemperatureFormatter;

public class EcoSlider extends TemperatureSliderBase {

    public EcoSlider (Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        // The bounds call TemperatureFormatter directly instead of resolveRange, but make the same
        // choice between the Celsius number and the converted Fahrenheit one.
        return isCelsius() ? 35f : TemperatureFormatter.fahrenheitToCelsius(95f);
    }

    @Override
    public float getMaxValue() {
        return isCelsius() ? 40.0f : TemperatureFormatter.fahrenheitToCelsius(105f);
    }

    @Override
    public SliderOption[] getOptions() {
        // Both unit arguments are the unset marker, so resolveValue always returns getMaxValue.
        final float eco = resolveValue(-9999, -9999, getMaxValue());
        final String label = getString(R.string.settings_control_slider_default);
        return new SliderOption[]{
                new SliderOption(label, eco)
        };
    }

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        // Enabled is the inverse of alt, and the value is sent even when disabled.
        builder.setUpperSafetyTempEnabled(getSerialNumber(), !alt);
        builder.setUpperSafetyTemp(getSerialNumber(), value);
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
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public int getCoolColor() {
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public int getInactiveColor() {
        return getColor(R.color.slider_cool);
    }

    @Override
    public String getPrimaryLabel(float value, boolean primary, boolean alt) {
        return alt ? getString(R.string.settings_status_off) : formatValue(value);
    }

    @Override
    public String getSecondaryLabel(float value, boolean primary, boolean alt) {
        // Returns null rather than the empty string most temperature sliders use, so callers must
        // accept null here.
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
