/*
 * Maps numeric power source codes to WIRED, BATTERY or UNKNOWN.
 */
package com.privovio.v4.data.cloud.state;

public enum PowerSource {
    UNKNOWN(-1),
    WIRED(0),
    BATTERY(1);

    public static PowerSource fromCode(final int code) {
        for (final PowerSource value : values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        // Any code other than 0 or 1, such as 2, lands on UNKNOWN, and -1 reaches UNKNOWN by
        // direct match.
        return UNKNOWN;
    }

    private final int code;

    PowerSource(final int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
