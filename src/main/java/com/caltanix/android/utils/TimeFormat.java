/*
 * Maps each constant to a SimpleDateFormat pattern; toString returns that pattern rather than the
 * constant name, so callers pass it straight to SimpleDateFormat.
 */
package com.caltanix.android.utils;

/**
 * Patterns for {@link java.text.SimpleDateFormat SimpleDateFormat} instances.
 */
public enum TimeFormat {
    DAY("EEEE"),
    MONTH_DAY("MMM d"),
    TIME("h:mm a"),
    TIME_24_HR("HH:mm"),
    /**
     * Has no minutes field, so the time-of-day formatter picks it only when the time falls exactly
     * on the hour.
     */
    SHORT_TIME("h a"),
    MONTH_DAY_YEAR("MMM/d/yyyy"),
    MONTH_YEAR("MMM, yyyy");

    /**
     * The time format.
     */
    public final String mPattern;

    TimeFormat(String pattern) {
        mPattern = pattern;
    }

    @Override
    public String toString() {
        return mPattern;
    }
}
