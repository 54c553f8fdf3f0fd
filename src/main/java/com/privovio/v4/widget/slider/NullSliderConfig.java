package com.privovio.v4.widget.slider;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Placeholder config with a 0 to 1 range for both thumbs. It has empty text, no icons or options,
 * and ignores commits.
 */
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
    public String getPrimaryText(float f, boolean b0, boolean b1) {
        return "";
    }

    @Override
    public String getSecondaryText(float f, boolean b0, boolean b1) {
        return "";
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
        return Color.RED;
    }

    @Override
    public int getEndColor() {
        return Color.BLUE;
    }

    @Override
    public int getAxisColor() {
        return Color.GRAY;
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
        return getMinValue();
    }

    @Override
    public float getSecondaryMax() {
        return getMaxValue();
    }

    @Override
    public float getMinimumGap() {
        // A fifth of the 0 to 1 range.
        return 0.2f;
    }

    @Override
    public SliderOption[] getOptions() {
        // An empty array rather than null, so callers can iterate it without a check.
        return new SliderOption[0];
    }

    @Override
    public void commitPrimaryValue(float primary, boolean b0, boolean b1) {
        // no op
    }

    @Override
    public void commitSecondaryValue(float primary, boolean b0, boolean b1) {
        // no op
    }

    @Override
    public boolean hasThreshold() {
        return true;
    }

}
