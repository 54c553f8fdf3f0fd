package com.privovio.v4.widget.settingspanel;

/**
 * SettingsPanel description container styles
 */
enum DescriptionStyle {
    NONE(0), TEXT(1), ICON(2);

    private final int value;

    private DescriptionStyle(int layout) {
        this.value = layout;
    }

    /**
     * Returns the xml enum from an int
     */
    public static DescriptionStyle fromValue(int value) {
        for (DescriptionStyle style : values()) {
            if (style.value == value) {
                return style;
            }
        }
        // Unknown values fall back to NONE, so no description section is created.
        return NONE;
    }
}
