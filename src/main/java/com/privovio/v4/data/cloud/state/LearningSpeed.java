/*
 * Parses learning speed labels and writes them back through toString.
 */
package com.privovio.v4.data.cloud.state;

public enum LearningSpeed {
    INITIAL("initial"),

    STEADY("steady"),

    SLOW("slow");

    private final String label;

    LearningSpeed(final String label) {
        this.label = label;
    }

    public static LearningSpeed fromLabel(final String val) {
        for (final LearningSpeed value : values()) {
            if (value.label.equals(val)) {
                return value;
            }
        }
        // INITIAL doubles as the fallback, so an unrecognized or null label cannot be told apart
        // from "initial".
        return INITIAL;
    }

    @Override
    public String toString() {
        return label;
    }
}
