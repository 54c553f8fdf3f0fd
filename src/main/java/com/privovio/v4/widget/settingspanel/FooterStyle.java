package com.privovio.v4.widget.settingspanel;

/**
 * SettingsPanel footer container styles
 */
enum FooterStyle {
    NONE(0), TEXT_ONLY(1), TEXT_ONLY_CENTERED(2);

    private final int value;

    private FooterStyle(int layout) {
        this.value = layout;
    }

    /**
     * Returns the xml enum from an int
     */
    public static FooterStyle fromValue(int value) {
        for (FooterStyle style : values()) {
            if (style.value == value) {
                return style;
            }
        }
        // Unknown values fall back to NONE, so no footer section is created.
        return NONE;
    }
}
