package com.privovio.v4.data.cloud.state;

/**
 * Maps the one-letter wire labels "O" and "B" to ORANGE and BROWN, and back through toString.
 */
public enum WireColor {
    ORANGE(0, "O"),
    BROWN(1, "B");

    private final int code;
    private final String label;

    private WireColor(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The match is case-sensitive, so lowercase "o", null or any other label yields BROWN.
     */
    public static WireColor fromLabel(String label) {
        for (WireColor color : WireColor.values()) {
            if (color.label.equals(label)) {
                return color;
            }
        }
        return BROWN;
    }

    @Override
    public String toString() {
        return label;
    }
}
