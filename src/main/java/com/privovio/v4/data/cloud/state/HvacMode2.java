package com.privovio.v4.data.cloud.state;

/**
 * HVAC mode that supports RANGE.
 */

public enum HvacMode2 {
    /**
     * The values are the exact strings matched by fromValue. The mode names carry a "THERMOSTAT."
     * prefix.
     */
    UNSET("NONE"),
    HEAT("THERMOSTAT.HEAT"),
    COOL("THERMOSTAT.COOL"),
    RANGE("THERMOSTAT.RANGE"),
    OFF("OFF");

    public final String value;

    HvacMode2(final String val) {
        value = val;
    }

    public static HvacMode2 fromValue(final String val) {
        for (final HvacMode2 hvacMode : values()) {
            if (hvacMode.value.equals(val)) {
                return hvacMode;
            }
        }
        // A null or unmatched value gives UNSET, the same as the literal "NONE".
        return UNSET;
    }

}
