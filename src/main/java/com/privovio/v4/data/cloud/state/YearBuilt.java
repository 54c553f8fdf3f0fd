/*
 * Represents a building's construction era, linking each string label to a rank and a display
 * string resource; toString returns the label, so fromLabel(x.toString()) returns x for every
 * constant.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

public enum YearBuilt {
    UNKNOWN(0, "unknown", R.string.empty_string, -1),
    DONT_KNOW(1, "dont-know", R.string.setting_structure_info_year_built_picker_dunno, 9),
    PRE_1940(2, "pre-1940", R.string.setting_structure_info_year_built_picker_before_1940, 8),
    DATE_1940(3, "1940", R.string.setting_structure_info_year_built_picker_1940, 7),
    DATE_1950(4, "1950", R.string.setting_structure_info_year_built_picker_1950, 6),
    DATE_1960(5, "1960", R.string.setting_structure_info_year_built_picker_1960, 5),
    DATE_1970(6, "1970", R.string.setting_structure_info_year_built_picker_1970, 4),
    DATE_1980(7, "1980", R.string.setting_structure_info_year_built_picker_1980, 3),
    DATE_1990(8, "1990", R.string.setting_structure_info_year_built_picker_1990, 2),
    DATE_2000(9, "2000", R.string.setting_structure_info_year_built_picker_2000, 1),
    DATE_2010(10, "2010", R.string.setting_structure_info_year_built_picker_2010, 0);


    private final int code;
    private final String label;
    private final int nameResId;
    /**
     * Ranks run in reverse of declaration order: DATE_2010 has 0, DATE_1940 has 7, PRE_1940 has 8
     * and DONT_KNOW has 9, while UNKNOWN sits apart at -1.
     */
    private final int rank;

    YearBuilt(final int val, final String s, final int nameResId, final int rank) {
        code = val;
        label = s;
        this.nameResId = nameResId;
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Matching is exact and case-sensitive: "dont-know" gives DONT_KNOW, while "1945" or null give
     * UNKNOWN.
     */
    public static YearBuilt fromLabel(final String label) {
        for (final YearBuilt value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * fromRank(0) returns DATE_2010 and fromRank(9) returns DONT_KNOW; ranks outside 0 to 9, such
     * as 10, return UNKNOWN.
     */
    public static YearBuilt fromRank(final int rank) {
        for (final YearBuilt value : values()) {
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
