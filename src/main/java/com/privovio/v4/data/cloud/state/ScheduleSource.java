/*
 * Maps integer schedule source codes to constants; codes other than 1 or 2 resolve to UNKNOWN,
 * whose own code is 0.
 */
package com.privovio.v4.data.cloud.state;

public enum ScheduleSource {
    UNKNOWN(0),
    ADDED_TO_SCHEDULE(1),
    ADHOC(2);

    final int code;

    ScheduleSource(final int val) {
        code = val;
    }

    public static ScheduleSource fromCode(final int code) {
        for (final ScheduleSource value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
