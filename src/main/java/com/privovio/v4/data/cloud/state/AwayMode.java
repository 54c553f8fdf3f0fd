/*
 * Converts an integer away-mode code to MANUAL (0) or AUTO_AWAY (1); any other code, such as 5 or
 * -1, also yields MANUAL.
 */
package com.privovio.v4.data.cloud.state;

public enum AwayMode {
    MANUAL(0), AUTO_AWAY(1);
    final int code;

    private AwayMode(int code) {
        this.code = code;
    }

    public static AwayMode fromCode(int code) {
        for (AwayMode awayMode:AwayMode.values()) {
            if (awayMode.code == code) {
                return awayMode;
            }
        }
        return MANUAL;
    }
}
