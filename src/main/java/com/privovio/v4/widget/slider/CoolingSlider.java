/*
 * Slider for the upper away temperature, with bounds from 76 to 90 in Fahrenheit terms, or
 * 24.444445 to 32 in Celsius display, and a single default option at the top of the range.
 * Choosing the alternate state shows the off label and disables the setting. The leaf icon is
 * shown on the trailing end when the setting is off or the value is above the thermostat's cool
 * leaf threshold.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

public class CoolingSlider extends TemperatureSliderBase {

    public CoolingSlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return resolveRange(24.444445f, 76f);
    }

    @Override
    public float getMaxValue() {
        return resolveRange(32, 90f);
    }
    @Override
    public SliderOption[] getOptions() {
        // Both unit values are the unset marker, so the default is always getMaxValue.
        final float value = resolveValue(-9999, -9999, getMaxValue());
        final String label = getString(R.string.settings_control_slider_default);
        return new SliderOption[]{
                new SliderOption(label, value)
        };
    }

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        // The enabled flag and the value go into one builder, so the pair reaches the service as a
        // single request.
        builder.setAwayTemperatureHighEnabled(getSerialNumber(), !alt);
        builder.setAwayTemperatureHigh(getSerialNumber(), value);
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
        // Off label when alt is set; otherwise the value formatted for this thermostat's serial
        // number.
        return alt ? getOffLabel() : formatValue(value);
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
        // Example: with a cool threshold of 26, a value of 27 shows the icon and 25 does not,
        // unless alt is set.
        return !alt && !(value > getThermostat().getLeafThresholdCool()) ? null : getIcon();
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
