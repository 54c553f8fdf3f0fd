/*
 * Configures a single-thumb slider with three discrete stops, off, on and always-on, whose values
 * are the levels of the matching OnOffMode constants and whose labels come from string resources.
 * getMinValue returns the off level and getMaxValue the always-on level; the on option lies
 * between them only if its level does. No option has an icon. All colours come from the light-gray
 * resource, secondary getters return 0, isSelectable returns false and both apply methods do
 * nothing.
 */
package com.privovio.v4.widget.slider;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.OnOffMode;

public class NightLightSliderConfig extends SliderContextWrapper {

    /**
     * Each level is read once when the class is initialised, stored as an int and widened to float
     * wherever a value or option is returned.
     */
    private static final int offValue = OnOffMode.OFF.getLevel();
    private static final int onValue = OnOffMode.ON.getLevel();
    private static final int alwaysOnValue  = OnOffMode.ALWAYS_ON.getLevel();

    public NightLightSliderConfig(Context context) {
        super(context);
    }

    @Override
    public float getMinValue() {
        return offValue;
    }

    @Override
    public float getMaxValue() {
        return alwaysOnValue;
    }

    @Override
    public SliderOption[] getOptions() {
        // The two-argument SliderOption constructor leaves each icon null.
        return new SliderOption[] {
                new SliderOption(getString(R.string.setting_protect_nightlight_slider_off), offValue),
                new SliderOption(getString(R.string.setting_protect_nightlight_slider_on), onValue),
                new SliderOption(getString(R.string.setting_protect_nightlight_slider_nightlight),
                        alwaysOnValue)
            };
    }

    @Override
    public String getPrimaryLabel(float f, boolean b0, boolean b1) {
        return null;
    }

    @Override
    public String getSecondaryLabel(float f, boolean b0, boolean b1) {
        // NightLight does not use the secondary thumb
        return null;
    }

    @Override
    public Drawable getTrailingIcon(float f, boolean b0, boolean b1) {
        return null;
    }

    @Override
    public Drawable getLeadingIcon(float f, boolean b0, boolean b1) {
        return null;
    }

    @Override
    public int getHeatColor() {
        return getResources().getColor(R.color.slider_light_gray);
    }

    @Override
    public int getCoolColor() {
        return getResources().getColor(R.color.slider_light_gray);
    }

    @Override
    public int getInactiveColor() {
        return getResources().getColor(R.color.slider_light_gray);
    }

    @Override
    public float getMinOfRange() {
        // The primary bounds reuse the overall bounds, so the primary thumb runs from the off
        // level to the always-on level.
        return getMinValue();
    }

    @Override
    public float getAlternateMax() {
        return getMaxValue();
    }

    @Override
    public float getAlternateMin() {
        // The secondary range collapses to 0, and isSelectable is false.
        return 0.0f;
    }

    @Override
    public float getMaxOfRange() {
        // With both the secondary maximum and minimum at 0, there is no secondary range.
        return 0.0f;
    }

    @Override
    public float getOrigin() {
        return 0.0f;
    }

    @Override
    public void applyPrimaryValue(float f, boolean b0, boolean b1) {
        // NightLight does not use both thumbs
    }

    @Override
    public void applySecondaryValue(float f, boolean b0, boolean b1) {
        // NightLight does not use both thumbs
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
