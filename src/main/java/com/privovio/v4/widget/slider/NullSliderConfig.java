/*
 * Fallback config with a 0 to 1 range, empty labels, no icons, fixed red, blue and gray colours,
 * no options and no-op commits. Unlike the resource-backed configs, it reports isSelectable true
 * and gives both thumbs the full 0 to 1 range, with an origin of 0.2. The Slider passed to the
 * constructor is stored, but no method here reads it.
 */
package com.privovio.v4.widget.slider;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

class NullSliderConfig implements SliderConfig {

    final Slider slider;

    NullSliderConfig(Slider slider) {
        this.slider = slider;
    }

    @Override
    public float getMinValue() {
        return 0.0f;
    }

    @Override
    public float getMaxValue() {
        return 1.0f;
    }

    @Override
    public String getPrimaryLabel(float f, boolean b0, boolean b1) {
        // Labels are empty strings rather than null, unlike the single-thumb configs.
        return "";
    }

    @Override
    public String getSecondaryLabel(float f, boolean b0, boolean b1) {
        return "";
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
        return Color.RED;
    }

    @Override
    public int getCoolColor() {
        return Color.BLUE;
    }

    @Override
    public int getInactiveColor() {
        return Color.GRAY;
    }

    @Override
    public float getMinOfRange() {
        return getMinValue();
    }

    @Override
    public float getAlternateMax() {
        return getMaxValue();
    }

    @Override
    public float getAlternateMin() {
        // Primary and secondary each span the whole range, from getMinValue 0 to getMaxValue 1.
        return getMinValue();
    }

    @Override
    public float getMaxOfRange() {
        return getMaxValue();
    }

    @Override
    public float getOrigin() {
        return 0.2f;
    }

    @Override
    public SliderOption[] getOptions() {
        // Returns a zero-length array rather than null, so callers can loop over the options
        // without a null check.
        return new SliderOption[0];
    }

    @Override
    public void applyPrimaryValue(float primary, boolean b0, boolean b1) {
        // no op
    }

    @Override
    public void applySecondaryValue(float primary, boolean b0, boolean b1) {
        // no op
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

}
