/*
 * Maps the integer code stored with a day to a cause, and each cause carries Android resource ids
 * for its two tooltip texts and its icon. UNKNOWN holds 0 in every slot, which is the "none" value
 * the getters describe.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * What a day's energy use is put down to, as the day's "whodunit" code holds it.
 */
public enum Whodunit {
    UNKNOWN(0, 0, 0, 0),
    USER(1, R.string.whodunit_user_above_average, R.string.whodunit_user_below_average, R.drawable.whodunit_user_icon);

    private final int value;
    private final int aboveAverageText;
    private final int belowAverageText;
    private final int iconResource;

    Whodunit(final int value, final int aboveAverageText, final int belowAverageText, final int iconResource) {
        this.value = value;
        this.aboveAverageText = aboveAverageText;
        this.belowAverageText = belowAverageText;
        this.iconResource = iconResource;
    }

    /**
     * Any code not listed gives UNKNOWN.
     */
    public static Whodunit fromValue(final int value) {
        // Scans the constants in declaration order, so the first one whose code matches wins; for
        // example, 1 gives USER, and 0 or 7 gives UNKNOWN.
        for (final Whodunit whodunit : values()) {
            if (whodunit.value == value) {
                return whodunit;
            }
        }
        return UNKNOWN;
    }

    /**
     * The tooltip text for a day above the average, or 0 for none.
     */
    public int getAboveAverageText() {
        return aboveAverageText;
    }

    /**
     * The tooltip text for a day below the average, or 0 for none.
     */
    public int getBelowAverageText() {
        return belowAverageText;
    }

    /**
     * The row's icon, or 0 for none.
     */
    public int getIconResource() {
        return iconResource;
    }
}
