/*
 * Maps the integer header style read from layout attributes to the header kinds SettingsPanel can
 * inflate.
 */
package com.privovio.v4.widget.settingspanel;

enum HeaderStyle {
    NONE(0), TEXT_ONLY(1), TEMPS_STATUS(2), SWITCH(3), IMAGE(4);

    private final int value;

    HeaderStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static HeaderStyle fromValue(int value) {
        for (HeaderStyle s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        // Unknown values fall back to TEXT_ONLY, not NONE.
        return TEXT_ONLY;
    }
}
