/*
 * Round-trips changeover settings between constants and hyphenated labels: toString gives the
 * label and fromLabel reads it back.
 */
package com.privovio.v4.data.cloud.state;

public enum ChangeoverMode {
    NONE("none"),
    ALWAYS_PRIMARY("always-primary"),
    ALWAYS_ALT("always-alt");

    private final String label;

    private ChangeoverMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * The match is exact and case-sensitive, so an unrecognised or null label such as "always_alt"
     * falls back to NONE.
     */
    public static ChangeoverMode fromLabel(String label) {
        for (ChangeoverMode mode : ChangeoverMode.values()) {
            if (mode.label.equals(label)) {
                return mode;
            }
        }
        return NONE;
    }
}
