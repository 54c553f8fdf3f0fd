/*
 * Decodes the heat delivery label of a heating stage and gives the string resource shown for it;
 * UNKNOWN shows as an empty string.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * How a heating stage's heat reaches the rooms, as the thermostat's "*_delivery" labels hold it.
 */
public enum HeatType {
    UNKNOWN("", R.string.empty_string),
    FORCED_AIR("forced_air", R.string.heat_type_forced_air),
    /**
     * The label is the plural "radiators" while the constant's name is singular, and matching uses
     * the label.
     */
    RADIATOR("radiators", R.string.heat_type_radiator),
    IN_FLOOR_RADIANT("in_floor_radiant", R.string.heat_type_in_floor_radiant);

    private final String label;
    private final int titleRes;

    HeatType(final String label, final int titleRes) {
        this.label = label;
        this.titleRes = titleRes;
    }

    /**
     * A null or unmatched label gives UNKNOWN.
     */
    public static HeatType fromLabel(final String label) {
        for (final HeatType type : values()) {
            // The match is exact and case-sensitive, so "Forced_Air" gives UNKNOWN.
            if (type.label.equals(label)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getLabelResId() {
        return titleRes;
    }
}
