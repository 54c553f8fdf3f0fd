package com.privovio.v4.widget.slider;

import android.graphics.drawable.Drawable;

/**
 * Represents a quick selection options.
 */
public class SliderOption {

    /**
     * All fields are final, so an option never changes after construction, though the icon object
     * may be shared.
     */
    private final String label;
    private final float value;
    private final Drawable icon;

    public SliderOption(String label, float value) {
        // Leaves the icon null.
        this(label, value, null);
    }

    /**
     *
     * @param label Text displayed in the heading above the slider.
     * @param value Value that should send to the underlying control.
     * @param icon Icon to be displayed in the heading above the slider.
     *             Pass null if no icon should be displayed.
     */
    public SliderOption(String label, float value, Drawable icon) {
        this.value = value;
        this.label = label;
        this.icon = icon;
    }

    /**
     * @return Text that should be displayed in the heading above the slider.
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return The value that should be sent to the underlying control.
     */
    public float getValue() {
        return value;
    }

    /**
     * @return An icon to be displayed in the heading above the slider.
     */
    public Drawable getIcon() {
        return icon;
    }

}
