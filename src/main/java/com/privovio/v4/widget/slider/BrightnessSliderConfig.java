/*
 * Configures a single-thumb slider with three options, low, medium and high, whose values are 1, 2
 * and 3 and whose labels and icons come from resources. getMinValue and getMaxValue span exactly
 * those option values. Every colour getter returns the same light-gray resource, so heat, cool and
 * inactive paint look alike. Secondary-range getters return 0, isSelectable returns false and both
 * apply methods do nothing, so this config commits nothing itself.
 */
package com.privovio.v4.widget.slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;

public class BrightnessSliderConfig extends SliderContextWrapper {

    public BrightnessSliderConfig(Context context) {
        super(context);
    }

    @Override
    public float getMinValue() {
        return 1.0f;
    }

    @Override
    public float getMaxValue() {
        return 3.0f;
    }

    @Override
    public SliderOption[] getOptions() {
        // Resources is fetched once and reused for all three drawables; each call builds new
        // SliderOption objects and calls getDrawable again.
        Resources resources = getResources();
        return new SliderOption[]{
            new SliderOption(getString(R.string.setting_protect_brightness_slider_low), 1.0f,
                    resources.getDrawable(R.drawable.control_slider_icon_brightness_low)),
            new SliderOption(getString(R.string.setting_protect_brightness_slider_medium), 2.0f,
                    resources.getDrawable(R.drawable.control_slider_icon_brightness_medium)),
            new SliderOption(getString(R.string.setting_protect_brightness_slider_high), 3.0f,
                    resources.getDrawable(R.drawable.control_slider_icon_brightness_high))
        };
    }

    @Override
    public String getPrimaryLabel(float f, boolean b0, boolean b1) {
        // Labels and icons are null here, which SliderConfig documents as meaning that no text is
        // shown above the thumb.
        return null;
    }

    @Override
    public String getSecondaryLabel(float f, boolean b0, boolean b1) {
        // brightness does not use the secondary thumb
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
        // getMinOfRange and getAlternateMax, the primary bounds per SliderConfig, delegate to the
        // overall bounds, so the primary range spans 1 to 3.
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
        // The secondary maximum is 0, like the secondary minimum, so the secondary range is empty.
        return 0.0f;
    }

    @Override
    public float getOrigin() {
        // An origin of 0 lies below the minimum value of 1.
        return 0.0f;
    }

    @Override
    public void applyPrimaryValue(float f, boolean b0, boolean b1) {
        // brightness does not use both thumbs
    }

    @Override
    public void applySecondaryValue(float f, boolean b0, boolean b1) {
        // brightness does not use both thumbs
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
