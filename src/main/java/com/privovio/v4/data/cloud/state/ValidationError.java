/*
 * Parses validation error labels, which equal the constant names, case-sensitively; OTHER is a
 * distinct parsed value, while null or unmatched labels such as "invalid_name" fall back to NONE.
 */
package com.privovio.v4.data.cloud.state;

public enum ValidationError {
    INVALID_NAME("INVALID_NAME"),
    INVALID_EMAIL("INVALID_EMAIL"),
    INVALID_ADDRESS("INVALID_ADDRESS"),
    INVALID_ACCOUNT_NUMBER("INVALID_ACCOUNT_NUMBER"),
    INVALID_METER_NUMBER("INVALID_METER_NUMBER"),
    INELIGIBLE_USER("INELIGIBLE_USER"),
    INELIGIBLE_ADDRESS("INELIGIBLE_ADDRESS"),
    OTHER("OTHER"),
    NONE("NONE");

    private final String label;

    ValidationError(final String label) {
        this.label = label;
    }

    public static ValidationError fromLabel(final String label) {
        for (final ValidationError value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        return NONE;
    }
}
