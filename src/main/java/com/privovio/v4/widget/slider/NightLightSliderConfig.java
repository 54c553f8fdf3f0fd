package com.privovio.v4.widget.slider;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.OnOffMode;

public class NightLightSliderConfig extends SliderContextWrapper {

    /**
     * Levels are read once from OnOffMode when the class loads. The range runs from the OFF level
     * to the ALWAYS_ON level.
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
        // One option per mode; the ALWAYS_ON level carries the nightlight label.
        return new SliderOption[] {
                new SliderOption(getString(R.string.setting_protect_nightlight_slider_off), offValue),
                new SliderOption(getString(R.string.setting_protect_nightlight_slider_on), onValue),
                new SliderOption(getString(R.string.setting_protect_nightlight_slider_nightlight),
                        alwaysOnValue)
            };
    }

    @Override
    public String getPrimaryText(float f, boolean b0, boolean b1) {
        // Null, which the interface allows to mean no text.
        return null;
    }

    @Override
    public String getSecondaryText(float f, boolean b0, boolean b1) {
        // NightLight does not use the secondary thumb
        return null;
    }

    @Override
    public Drawable getPrimaryIcon(float f, boolean b0, boolean b1) {
        return null;
    }

    @Override
    public Drawable getSecondaryIcon(float f, boolean b0, boolean b1) {
        return null;
    }

    @Override
    public int getStartColor() {
        // Start, end and axis use the same gray, so the track shows no gradient.
        return getResources().getColor(R.color.slider_light_gray);
    }

    @Override
    public int getEndColor() {
        return getResources().getColor(R.color.slider_light_gray);
    }

    @Override
    public int getAxisColor() {
        return getResources().getColor(R.color.slider_light_gray);
    }

    @Override
    public float getPrimaryMin() {
        return getMinValue();
    }

    @Override
    public float getPrimaryMax() {
        return getMaxValue();
    }

    @Override
    public float getSecondaryMin() {
        // The secondary range collapses to 0, and hasThreshold is false.
        return 0.0f;
    }

    @Override
    public float getSecondaryMax() {
        return 0.0f;
    }

    @Override
    public float getMinimumGap() {
        return 0.0f;
    }

    @Override
    public void commitPrimaryValue(float f, boolean b0, boolean b1) {
        // NightLight does not use both thumbs
    }

    @Override
    public void commitSecondaryValue(float f, boolean b0, boolean b1) {
        // NightLight does not use both thumbs
    }

    @Override
    public boolean hasThreshold() {
        return false;
    }

}
