package com.privovio.v4.data.cloud.state;

/**
 * Translates the wiring labels "unknown", "stand-alone" and "ac-integrated" to constants, and back
 * through toString.
 */
public enum WiringType {
    UNKNOWN(0, "unknown"),
    STANDALONE(1, "stand-alone"),
    AC_INTEGRATED(2, "ac-integrated");

    private final int code;
    private final String label;

    private WiringType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Requires the hyphenated spelling, so "standalone" without the hyphen, or null, returns
     * UNKNOWN.
     */
    public static WiringType fromLabel(String label) {
        for (WiringType type : WiringType.values()) {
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
