/*
 * Slider for the dual fuel breakpoint temperature, running from -12 to 10 in Celsius display or 10
 * to 50 in Fahrenheit, with unlabeled options at each end. The primary and alternate flags pick a
 * changeover mode: primary means never, alt means always, otherwise the slider value is the
 * breakpoint. The mode and breakpoint are sent together through scheduleRequest under the
 * dual_fuel key rather than handleRequest.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.ChangeoverMode;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

public class DualFuelSlider extends TemperatureSliderBase {

    /**
     * Read in field initializers, which run after the base constructor has stored the resources.
     */
    private String alwaysLabel = getString(R.string.setting_dual_fuel_control_slider_dual_fuel_label_always);
    private String neverLabel = getString(R.string.setting_dual_fuel_control_slider_dual_fuel_label_never);

    public DualFuelSlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return resolveRange(-12f, 10);
    }

    @Override
    public float getMaxValue() {
        return resolveRange(10, 50f);
    }

    @Override
    public SliderOption[] getOptions() {
        return new SliderOption[]{
                new SliderOption("", getMinValue()),
                new SliderOption("", getMaxValue()),
        };
    }

    @Override
    public String getPrimaryLabel(float value, boolean primary, boolean alt) {
        // primary is checked first, so when both flags are true the never label wins.
        return primary ? neverLabel : (alt ? alwaysLabel : formatValue(value));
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
        return getColor(R.color.slider_dark_gray);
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
        // Same precedence as the labels: primary maps to ALWAYS_PRIMARY before alt is considered.
        final ChangeoverMode mode = primary
                ? ChangeoverMode.ALWAYS_PRIMARY
                : alt
                    ? ChangeoverMode.ALWAYS_ALT
                    : ChangeoverMode.NONE;

        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setDualFuelBreakpointOverride(getSerialNumber(), mode.toString());
        // Example: primary true gives ALWAYS_PRIMARY and a breakpoint of -1; both flags false give
        // NONE and send the slider value itself, such as 4.5.
        builder.setDualFuelBreakpoint(getSerialNumber(), mode != ChangeoverMode.NONE ? -1 : value);
        // Both updates share one pending batch handed to scheduleRequest with the dual_fuel key.
        getService().scheduleRequest("dual_fuel", builder.getPendingUpdates());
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
