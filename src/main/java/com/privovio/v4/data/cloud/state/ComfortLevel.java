package com.privovio.v4.data.cloud.state;

/**
 * Converts a comfort setting between its constant, its integer code and its text label. The label
 * that toString produces is the one fromLabel accepts.
 */
public enum ComfortLevel {
    MAX(0, "max-savings"),
    BALANCED(1, "balanced"),
    COMFORT(2, "max-comfort"),
    OFF(3, "off");

    private final int code;
    private final String label;

    private ComfortLevel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown labels return MAX, not OFF, so "Balanced" with a capital letter yields MAX.
     */
    public static ComfortLevel fromLabel(String label) {
        for (ComfortLevel level : ComfortLevel.values()) {
            if (level.label.equals(label)) {
                return level;
            }
        }
        return MAX;
    }

    /**
     * Codes 0 to 3 match the constants in declaration order; any other code, such as 7, also
     * yields MAX.
     */
    public static ComfortLevel fromCode(int code) {
        for (ComfortLevel level : ComfortLevel.values()) {
            if (level.code == code) {
                return level;
            }
        }
        return MAX;
    }

    @Override
    public String toString() {
        return label;
    }
}
