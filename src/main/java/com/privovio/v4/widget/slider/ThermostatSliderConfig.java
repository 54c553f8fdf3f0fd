/*
 * Configures a two-thumb thermostat slider: the primary thumb sets a lower safety temperature and
 * the secondary thumb an upper one. Each commit builds a ThermostatUpdateBuilder for this config's
 * serial number and passes its pending updates to getService().handleRequest. Range bounds, option
 * values and labels come from base-class helpers, resolveRange, resolveValue, formatValue and
 * getString, which are fed pairs of constants. isSelectable returns true, and the two options
 * share one default label.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

/**
 * A {@link SliderConfig} that is used to control the settings for a thermostat.
 */
public class ThermostatSliderConfig extends TemperatureSliderBase {

    /**
     * @param resources {@link Resources} used to load the drawable and
     *                  string resources used by the slider.
     * @param serialNumber The Thermostat serial number this config is for.
     */
    public ThermostatSliderConfig(Resources resources, String serialNumber) {
        super(resources, serialNumber);
    }

    @Override
    public float getMinValue() {
        return resolveRange(2.0f, 35.0f);
    }

    @Override
    public float getMaxValue() {
        return resolveRange(40.0f, 105.0f);
    }

    @Override
    public String getPrimaryLabel(float v, boolean b0, boolean b1) {
        // When the first flag is true, the off string replaces the number; otherwise formatValue
        // renders the value.
        if (b0) {
            return getString(R.string.settings_status_off);
        } else {
            return formatValue(v);
        }
    }

    @Override
    public String getSecondaryLabel(float v, boolean b0, boolean b1) {
        // Here the second flag chooses the off string; otherwise formatValue renders the value.
        if (b1) {
            return getString(R.string.settings_status_off);
        } else {
            return formatValue(v);
        }
    }

    @Override
    public Drawable getTrailingIcon(float v, boolean b0, boolean b1) {
        return null;
    }

    @Override
    public Drawable getLeadingIcon(float v, boolean b0, boolean b1) {
        return null;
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
    public float getMinOfRange() {
        // The primary minimum and the secondary maximum reuse getMinValue and getMaxValue, so the
        // lower thumb starts at the bottom of the slider and the upper thumb reaches its top.
        return getMinValue();
    }

    @Override
    public float getAlternateMax() {
        // getAlternateMax, the primary maximum per SliderConfig, and getAlternateMin, the
        // secondary minimum, each come from resolveRange with their own constant pair and set the
        // inner end of each thumb's range.
        return resolveRange(7.0f, 45.0f);
    }

    @Override
    public float getAlternateMin() {
        return resolveRange(35.0f, 95.0f);
    }

    @Override
    public float getMaxOfRange() {
        return getMaxValue();
    }

    @Override
    public float getOrigin() {
        return 0.0f;
    }

    @Override
    public SliderOption[] getOptions() {
        // The first option's value comes from resolveValue with two constants and the primary
        // minimum; the second passes one constant twice together with getMaxOfRange.
        float defaultHeatC = resolveValue(
                4.444444f,
                40.0f,
                getMinOfRange());
        float defaultCoolF = resolveValue(
                -9999.0f,
                -9999.0f,
                getMaxOfRange());
        // Both options share one label, so they differ only in value.
        String defaultOffName = getString(R.string.settings_control_slider_default);
        return new SliderOption[] {
            new SliderOption(defaultOffName, defaultHeatC),
            new SliderOption(defaultOffName, defaultCoolF)
        };
    }

    @Override
    public void applyPrimaryValue(float tempLower, boolean touchActive, boolean offActive) {
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        // The enabled flag is set to the negation of touchActive, then the temperature is set;
        // both changes go out in a single request.
        updateBuilder.setLowerSafetyTempEnabled(getSerialNumber(), !touchActive);
        updateBuilder.setLowerSafetyTemp(getSerialNumber(), tempLower);
        getService().handleRequest(updateBuilder.getPendingUpdates());
    }

    @Override
    public void applySecondaryValue(float tempUpper, boolean touchActive, boolean offActive) {
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        // Here the enabled flag is set to the negation of offActive before the temperature is set,
        // and both changes go out in one request.
        updateBuilder.setUpperSafetyTempEnabled(getSerialNumber(), !offActive);
        updateBuilder.setUpperSafetyTemp(getSerialNumber(), tempUpper);
        getService().handleRequest(updateBuilder.getPendingUpdates());
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

}
