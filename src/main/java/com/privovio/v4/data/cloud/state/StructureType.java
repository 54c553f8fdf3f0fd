package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * Links each building type to a text label, a title value and a display order, and converts labels
 * or order positions back to constants.
 */
public enum StructureType {
    UNKNOWN(0, "unknown", R.string.empty_string, -1),
    FAMILY(1, "family", R.string.setting_structure_info_type_picker_single_family, 0),
    MULTI_FAMILY(2, "multi-family", R.string.setting_structure_info_type_picker_multi_family, 1),
    CONDO(3, "condo", R.string.setting_structure_info_type_picker_apt_condo, 2),
    BUSINESS(4, "business", R.string.setting_structure_info_type_picker_business, 3);

    private final int code;
    private final String label;
    private final int titleRes;
    /**
     * Holds the position used by fromOrder. UNKNOWN holds -1, so positions 0 to 3 cover only the
     * real types.
     */
    private final int order;

    private StructureType(int code, String label, int titleRes, int order) {
        this.code = code;
        this.label = label;
        this.titleRes = titleRes;
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * The label match is case-sensitive: "condo" gives CONDO, while an unknown or null label gives
     * UNKNOWN.
     */
    public static StructureType fromLabel(String label) {
        for (StructureType type : StructureType.values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Searches by order, not by code: fromOrder(2) gives CONDO, whose code is 3. Positions out of
     * range, such as 4, give UNKNOWN, and so does -1.
     */
    public static StructureType fromOrder(int order) {
        for (StructureType type : StructureType.values()) {
            if (type.order == order) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return label;
    }
}
