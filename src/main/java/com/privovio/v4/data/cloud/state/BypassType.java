/*
 * Maps the text labels "unknown", "bypass" and "steam" to constants and back through toString, so
 * fromLabel(type.toString()) returns the same type.
 */
package com.privovio.v4.data.cloud.state;

public enum BypassType {
    UNKNOWN(0, "unknown"),
    BYPASS(1, "bypass"),
    STEAM(2, "steam");

    private final int code;
    private final String label;

    private BypassType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Matching is exact and case-sensitive, so "Bypass" or null returns UNKNOWN.
     */
    public static BypassType fromLabel(String label) {
        for (BypassType type : BypassType.values()) {
            if (type.label.equals(label)) {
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
