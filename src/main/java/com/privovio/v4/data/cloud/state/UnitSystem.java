package com.privovio.v4.data.cloud.state;

/**
 * Converts unit-system labels to constants and back: toString returns "metric", "imperial" or
 * "unset", and fromLabel reads them.
 */
public enum UnitSystem {
    UNSET(-1, "unset"),
    METRIC(0, "metric"),
    IMPERIAL(1, "imperial");

    private final int code;
    private final String label;

    private UnitSystem(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The match is exact and case-sensitive, so "Metric" or null returns UNSET.
     */
    public static UnitSystem fromLabel(String label) {
        for (UnitSystem type : UnitSystem.values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return UNSET;
    }

    @Override
    public String toString() {
        return label;
    }
}
