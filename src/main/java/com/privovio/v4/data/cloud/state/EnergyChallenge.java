/*
 * Maps schedule-change challenge strings from the cloud to seasonal challenge types, each paired
 * with a string resource for its display label.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * the energy challenge types available
 */
public enum EnergyChallenge {
    SUMMER("SCHEDULE_CHANGE.SUMMER", R.string.energy_challenges_summer),
    FALL("SCHEDULE_CHANGE.FALL", R.string.energy_challenges_fall),
    WINTER("SCHEDULE_CHANGE.WINTER", R.string.energy_challenges_winter),
    SPRING("SCHEDULE_CHANGE.SPRING", R.string.energy_challenges_spring),
    DEFAULT("", R.string.energy_challenges_title);

    private final String value;
    private final int nameResId;

    EnergyChallenge(final String value, final int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive; null or unmatched input yields DEFAULT, and the empty
     * string also yields DEFAULT because that is its own value.
     */
    public static EnergyChallenge fromValue(final String value) {
        for (final EnergyChallenge type : EnergyChallenge.values()) {
            if (value != null && value.equals(type.getValue())) {
                return type;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns a string resource id, not the text itself.
     */
    public int getLabel() {
        return nameResId;
    }
}
