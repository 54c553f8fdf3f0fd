/*
 * Slider for the heat pump auxiliary heat lockout temperature, with a single default option and an
 * alternate state shown as the as-needed label. Its bounds and default follow the display unit
 * through resolveRange and resolveValue. A change is written as a threshold plus an enabled flag
 * in one request. Only one thumb is used, so the secondary hooks return empty values.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

public class AuxHeatLockoutSlider extends TemperatureSliderBase {


    /**
     * Field initializers run after the ThermostatSliderBase constructor has stored the resources,
     * so getString works here.
     */
    private String asNeededLabel = getString(R.string.setting_aux_heat_lockout_control_slider_as_needed_label);
    private String defaultLabel = getString(R.string.settings_control_slider_default);

    public AuxHeatLockoutSlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }
    @Override
    public float getMinValue() {
        return resolveRange(1.5f, 35f);
    }

    @Override
    public float getMaxValue() {
        return resolveRange(32f, 90f);
    }

    @Override
    public SliderOption[] getOptions() {
        // Default is 10 in Celsius display or 50 converted from Fahrenheit; both are set, so the
        // getMaxValue fallback would apply only if one were the unset marker.
        final float value = resolveValue(10.0f, 50.0f, getMaxValue());
        return new SliderOption[]{
                new SliderOption(defaultLabel, value)
        };
    }

    @Override
    public String getPrimaryLabel(float value, boolean primary, boolean alt) {
        return alt ? asNeededLabel : formatValue(value);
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
        return null;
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

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setHeatPumpAuxThreshold(getSerialNumber(), value);
        // The as-needed state sends enabled false together with the current value; both updates go
        // in the same pending batch.
        builder.setHeatPumpAuxThresholdEnabled(getSerialNumber(), !alt);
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

}
