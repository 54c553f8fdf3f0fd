/*
 * Maps demand-response state strings to constants; fromValue scans every constant for an exact,
 * case-sensitive match.
 */
package com.privovio.v4.data.automation;

/**
 * The state of a demand-response event on the thermostat, as the bucket's "state" holds it.
 */
public enum AuxMode {

    NONE(""),
    PRESENTING_EVENT("PRESENTING_EVENT"),
    CRUISE_CONTROL("CRUISE_CONTROL"),
    LATENT_CRUISE_CONTROL("LATENT_CRUISE_CONTROL"),
    TEMPORARY_MANUAL_MODE("TEMPORARY_MANUAL_MODE"),
    FINISHED("FINISHED");

    public final String value;

    AuxMode(String value) {
        this.value = value;
    }

    public static AuxMode fromValue(String value) {
        for (AuxMode mode : AuxMode.values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        // A null or unrecognised state falls back to NONE rather than throwing.
        return NONE;
    }
}
