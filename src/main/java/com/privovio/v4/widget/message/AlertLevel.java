/*
 * Maps integer codes 0 to 3 onto alert levels, from clear through two heads-up stages to alarm;
 * fromCode scans every value and falls back to CLEAR for an unknown code.
 */
package com.privovio.v4.widget.message;

public enum AlertLevel {

    CLEAR(0), HEADS_UP_1(1), HEADS_UP_2(2), ALARM(3);

    private final int code;

    AlertLevel(int code) {
        this.code = code;
    }

    public static AlertLevel fromCode(int code) {

        for (AlertLevel powerState : AlertLevel.values()) {
            if (powerState.code == code) {
                return powerState;
            }
        }

        // default (safe) return value
        return AlertLevel.CLEAR;
    }
}
