package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * Defines the fan cycle lengths, each stored as an integer code and a length in seconds, and
 * converts either form back to a constant.
 */
public enum FanCycleDuration {
    DURATION_15(0, 15, R.string.setting_fan_cycle_picker_15min),
    DURATION_30(1, 30, R.string.setting_fan_cycle_picker_30min),
    DURATION_45(2, 45, R.string.setting_fan_cycle_picker_45min),
    DURATION_ALWAYS(3, 60, R.string.setting_fan_cycle_picker_always_on);

    private final int code;
    private final int seconds;
    private final int stringRes;

    /**
     * Takes minutes but stores seconds, so DURATION_ALWAYS keeps 3600, the same as a 60-minute
     * cycle.
     */
    private FanCycleDuration(int code, int minutes, int stringRes) {
        this.code = code;
        this.seconds = minutes * 60;
        this.stringRes = stringRes;
    }

    /**
     * Needs an exact match in seconds: 1800 gives DURATION_30, while 1000 falls back to
     * DURATION_15.
     */
    public static FanCycleDuration fromSeconds(int seconds) {
        for (FanCycleDuration duration : FanCycleDuration.values()) {
            if (duration.seconds == seconds) {
                return duration;
            }
        }

        return DURATION_15;
    }

    /**
     * Codes outside 0 to 3 also fall back to DURATION_15.
     */
    public static FanCycleDuration fromCode(int code) {
        for (FanCycleDuration duration : FanCycleDuration.values()) {
            if (duration.code == code) {
                return duration;
            }
        }
        return DURATION_15;
    }

    public int getCode() {
        return code;
    }

    public int getSeconds() {
        return seconds;
    }
}
