/*
 * Maps each button style to the layout resource its button is inflated from. fromOrdinal scans
 * values() and returns null for any ordinal outside 0 to 2, such as 3.
 */
package com.privovio.v4.widget.alerts;

import com.caltanix.android.R;

public enum ButtonStyle {
    BLUE(R.layout.large_blue_button_layout),
    GRAY(R.layout.large_gray_button_layout),
    RED(R.layout.large_red_button_layout);
    
    private final int layoutRes;

    private ButtonStyle(int layoutId) {
        this.layoutRes = layoutId;
    }

    public int getLayoutRes() {
        return this.layoutRes;
    }

    public static ButtonStyle fromOrdinal(int ordinal) {
        for (ButtonStyle style : values()) {
            if (style.ordinal() == ordinal) {
                return style;
            }
        }
        return null;
    }
}
