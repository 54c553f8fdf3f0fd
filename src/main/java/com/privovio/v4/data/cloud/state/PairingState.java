/*
 * Parses pairing state labels, which match the constant names exactly and case-sensitively; null,
 * lowercase or unknown labels yield UNKNOWN.
 */
package com.privovio.v4.data.cloud.state;

public enum PairingState {
    PENDING("PENDING"),
    PAIRED("PAIRED"),
    ERROR("ERROR"),
    UNKNOWN("UNKNOWN");

    private final String label;

    PairingState(final String label) {
        this.label = label;
    }

    public static PairingState fromLabel(final String label) {
        for (final PairingState value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
