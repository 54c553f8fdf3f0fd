/*
 * Parses an energy type label, case-sensitively, into ELECTRIC, GAS or UNKNOWN; null or any other
 * string, such as "Gas", yields UNKNOWN.
 */
package com.privovio.v4.data.cloud.state;

public enum EnergyType {
    ELECTRIC("electric"),
    GAS("gas"),
    UNKNOWN("unknown");

    private final String label;

    EnergyType(final String label) {
        this.label = label;
    }

    public static EnergyType fromLabel(final String label) {
        for (final EnergyType value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
