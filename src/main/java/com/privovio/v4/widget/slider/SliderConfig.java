package com.privovio.v4.widget.slider;

import android.graphics.drawable.Drawable;

/**
 * Describes the range, labels, colours, options and commit behaviour for a Slider. In the configs
 * shown, each thumb range lies within getMinValue to getMaxValue. Single-thumb configs return 0
 * for both secondary bounds, return false from isSelectable, and ignore commits. Text may be null,
 * and icons are null in every config shown. Colours are packed ints, either from resources or
 * android.graphics.Color.
 */
public interface SliderConfig {

    /**
     * Returns the minimum value the slider may take on.
     *
     * @return The low end of the slider's range.
     */
    float getMinValue();

    /**
     * Returns the maximum value the slider may take on.
     *
     * @return The high end of the slider's range
     */
    float getMaxValue();

    /**
     * Returns the string that should be displayed above the primary slider.
     *
     * @param primary The current value of the primary slider.
     * @param primaryTouch Whether the primary slider affected by a touch event.
     * @param primaryOff Whether the primary slider is moved to an "Off"
     *                   position.
     *
     * @return The text to display above the primary slider, or `null` if none
     *         should be displayed.
     */
    String getPrimaryLabel(float primary, boolean primaryTouch, boolean primaryOff);

    /**
     * Returns the string that should be displayed above the secondary slider.
     *
     * @param secondary The current value of the secondary slider.
     * @param secondaryTouch Whether the touch event affected the secondary
     *                       slider.
     * @param secondaryOff Whether the secondary slider is moved to the "Off"
     *                     position.
     *
     * @return The text to display above the secondary slider, or `null` if none
     *         should be displayed.
     */
    String getSecondaryLabel(float secondary, boolean secondaryTouch, boolean secondaryOff);

    /**
     *  Gets the custom drawable to be displayed as an indicator for the primary slider. If not
     *  {@code null}, then the drawable will be shown on the slider instead of {@code indicatorText}.
     *
     * @param rawSliderLevel The current primary value of the slider.
     * @param isTouch Whether the current value of the slider is a touched value.
     * @param isSliderAtMin Whether the slider is in the state that represents an "Off" level.
     *
     * @return The custom drawable to be displayed in the indicator.
     */
    Drawable getTrailingIcon(float rawSliderLevel, boolean isTouch, boolean isSliderAtMin);

    /**
     *  Gets the custom drawable to be displayed as an indicator for the secondary slider. If not
     *  {@code null}, then the drawable will be shown on the slider instead of {@code indicatorText}.
     *
     * @param rawSliderLevel The current secondary value of the slider.
     * @param isTouch Whether the current value of the slider is a touched value.
     * @param isSliderAtMin Whether the slider is in the state that represents an "Off" level.
     *
     * @return The custom drawable to be displayed in the indicator.
     */
    Drawable getLeadingIcon(float rawSliderLevel, boolean isTouch, boolean isSliderAtMin);

    /**
     * @return The primary slider begin stop color.
     */
    int getHeatColor();

    /**
     * @return The primary slider end stop color.
     */
    int getCoolColor();

    /**
     * @return The color of the axis line.
     */
    int getInactiveColor();

    /**
     * @return The minimum value of the primary slider.
     */
    float getMinOfRange();

    /**
     * @return The maximum value of the primary slider.
     */
    float getAlternateMax();

    /**
     * @return The secondary slider's minimum value.
     */
    float getAlternateMin();

    /**
     * @return The secondary slider's maximum value.
     */
    float getMaxOfRange();

    /**
     * Uses the same units as the range getters; the configs here return 0.0f, or 0.2f for the
     * placeholder.
     */
    float getOrigin();

    /**
     * Return all the {@link SliderOption}s associated with this {@link SliderConfig}.
     *
     * @return The {@link SliderOption}s associated with this {@link SliderConfig}.
     */
    SliderOption[] getOptions();

    /**
     * Notifies the controller that a control value should change.
     * @param newPrimaryValue The value that should be sent to the primary
     *                        slider's control.
     * @param usedManualControl Indicates whether the primary slider was
     *                          controlled manually or via an option.
     * @param hasOption Indicates whether an option is currently selected.
     */
    @Deprecated
    void applyPrimaryValue(float newPrimaryValue, boolean usedManualControl, boolean hasOption);

    /**
     * Notifies the controller that a control value should change.
     *
     * @param newSecondaryValue The value that should be sent to the secondary
     *                          slider's control.
     * @param usedManualControl Indicates whether the secondary slider was
     *                          controlled manually or via an option.
     * @param hasOption Indicates whether an option is currently selected.
     */
    @Deprecated
    void applySecondaryValue(float newSecondaryValue, boolean usedManualControl, boolean hasOption);

    /**
     * Whether this slider has a threshold to manipulate.
     *
     * @return Whether this slider has a threshold to manipulate.
     */
    boolean isSelectable();
}
