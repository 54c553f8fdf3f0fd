/*
 * Represents how many thermostats a structure has, linking each string label to a zero-based rank
 * and a display string resource; toString returns the label, so fromLabel(x.toString()) returns x.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

public enum ThermostatCount {
    UNKNOWN(0, "unknown", R.string.empty_string, -1),
    ONE(1, "1", R.string.setting_structure_info_num_thermo_status_1, 0),
    TWO(2, "2", R.string.setting_structure_info_num_thermo_status_2, 1),
    THREE(3, "3", R.string.setting_structure_info_num_thermo_status_3, 2),
    FOUR(4, "4", R.string.setting_structure_info_num_thermo_status_4, 3),
    FIVE_OR_MORE(5, "5+", R.string.setting_structure_info_num_thermo_status_5, 4);

    private final int code;
    private final String label;
    private final int rank;
    private final int nameResId;

    ThermostatCount(final int val, final String s, final int nameResId, final int rank) {
        code = val;
        label = s;
        this.nameResId = nameResId;
        this.rank = rank;
    }

    /**
     * Ranks run from 0 for ONE through 4 for FIVE_OR_MORE, and UNKNOWN has -1.
     */
    public int getRank() {
        return rank;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Matching is exact and case-sensitive: "5+" gives FIVE_OR_MORE, while "5", "6" or null give
     * UNKNOWN.
     */
    public static ThermostatCount fromLabel(final String label) {
        for (final ThermostatCount value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * fromRank(2) returns THREE, and any rank outside 0 to 4 returns UNKNOWN.
     */
    public static ThermostatCount fromRank(final int rank) {
        for (final ThermostatCount value : values()) {
            if (value.rank == rank) {
                return value;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return label;
    }
}
