/*
 * Display-only temperature slider spanning 9 to 32 in Celsius display or 50 to 90 °F converted,
 * with no options and no-op apply methods. It is selectable, formats both labels from the same
 * value and shows no icons. Its origin is the only nonzero origin among these sliders, and it
 * depends on the display unit.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.utils.TemperatureFormatter;

public class ReadOnlySlider extends TemperatureSliderBase {


    public ReadOnlySlider(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return isCelsius() ? 9 : TemperatureFormatter.fahrenheitToCelsius(50f);
    }

    @Override
    public float getMaxValue() {
        return isCelsius() ? 32f : TemperatureFormatter.fahrenheitToCelsius(90f);
    }
    @Override
    public SliderOption[] getOptions() {
        // An empty array, not null, so callers can iterate without a check.
        return new SliderOption[0];
    }

    /**
     * Nothing is sent to the service, so moving the thumb changes no thermostat setting.
     */
    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        // unused
    }

    @Override
    public void applySecondaryValue(float value, boolean primary, boolean alt) {
        // unused
    }

    @Override
    public boolean isSelectable() {
        return true;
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
        return getColor(R.color.slider_dark_gray);
    }

    @Override
    public String getPrimaryLabel(float value, boolean primary, boolean alt) {
        return formatValue(value);
    }

    @Override
    public String getSecondaryLabel(float value, boolean primary, boolean alt) {
        // Primary and secondary labels are identical because both format the passed value.
        return formatValue(value);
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
        return isCelsius() ? 2.5f : 2.777778f;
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
