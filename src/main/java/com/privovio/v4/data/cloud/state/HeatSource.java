/*
 * Decodes the heat source label of a heating stage and gives the string resource shown for it;
 * UNKNOWN shows as an empty string.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * Where a heating stage's heat comes from, as the thermostat's "*_source" labels hold it.
 */
public enum HeatSource {
    UNKNOWN("", R.string.empty_string),
    GAS("gas", R.string.heat_source_gas),
    ELECTRIC("electric", R.string.heat_source_electric),
    OIL("oil", R.string.heat_source_oil),
    HEAT_PUMP("heat_pump", R.string.heat_source_heat_pump);

    /**
     * The label as the thermostat data spells it.
     */
    private final String label;
    private final int titleRes;

    HeatSource(final String label, final int titleRes) {
        this.label = label;
        this.titleRes = titleRes;
    }

    /**
     * A null or unmatched label gives UNKNOWN.
     */
    public static HeatSource fromLabel(final String label) {
        for (final HeatSource source : values()) {
            // The match is exact and case-sensitive, so "Gas" gives UNKNOWN.
            if (source.label.equals(label)) {
                return source;
            }
        }
        return UNKNOWN;
    }

    public int getLabelResId() {
        return titleRes;
    }
}
