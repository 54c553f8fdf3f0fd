package com.privovio.v4.data.cloud.state;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.utils.TemplateFormatter;

/**
 * Defines the fan timer lengths, each with an integer code and a length in seconds. It converts
 * codes or seconds to a constant, and a constant to short text in hours or minutes.
 */
public enum FanTimerDuration {
    MINUTES_15(0, 15, R.string.setting_fan_timer_duration_picker_15min),
    MINUTES_30(1, 30, R.string.setting_fan_timer_duration_picker_30min),
    MINUTES_45(2, 45, R.string.setting_fan_timer_duration_picker_45min),
    HOURS_1(3, 60, R.string.setting_fan_timer_duration_picker_1hr),
    HOURS_2(4, 120, R.string.setting_fan_timer_duration_picker_2hr),
    HOURS_4(5, 240, R.string.setting_fan_timer_duration_picker_4hr),
    HOURS_8(6, 480, R.string.setting_fan_timer_duration_picker_8hr),
    HOURS_12(7, 720, R.string.setting_fan_timer_duration_picker_12hr),
    UNSET(-1, 0, 0);

    final int seconds;
    private final int stringRes;
    private final int code;

    /**
     * Takes minutes but stores seconds, so HOURS_2 keeps 7200 and UNSET keeps 0.
     */
    private FanTimerDuration(int code, int minutes, int stringRes) {
        seconds = minutes * 60;
        this.stringRes = stringRes;
        this.code = code;
    }

    /**
     * Integer division picks the unit. 2700 seconds gives 45 minutes and 0 hours, so the minutes
     * template gets "45"; 7200 seconds gives 2 hours. Any leftover minutes are dropped when hours
     * is positive, and UNSET, with 0 seconds, returns an empty string.
     */
    public String toDisplayString(Resources resources) {
        int minutes = seconds / 60;
        int hours = minutes / 60;
        if (hours > 0) {
            return TemplateFormatter.fromResource(resources, R.string.date_format_duration_xshort_hours)
                    .withResourceKey(R.string.p_date_format_duration_xshort_hours_hours, String.valueOf(hours)).toString();
        } else if (minutes > 0) {
            return TemplateFormatter.fromResource(resources, R.string.date_format_duration_xshort_minutes)
                    .withResourceKey(R.string.p_date_format_duration_xshort_minutes_minutes, String.valueOf(minutes)).toString();
        }

        return "";
    }

    public int getSeconds() {
        return seconds;
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getCode() {
        return code;
    }

    /**
     * Compares the long argument with each stored int length. 900 gives MINUTES_15, while 1000
     * matches nothing and gives UNSET, as does 0.
     */
    public static FanTimerDuration fromSeconds(long seconds) {
        for (FanTimerDuration duration : FanTimerDuration.values()) {
            if (duration.seconds == seconds) {
                return duration;
            }
        }

        return UNSET;
    }

    /**
     * An unknown code such as 9 falls back to MINUTES_15 rather than UNSET, though -1 still
     * matches UNSET's own code.
     */
    public static FanTimerDuration fromCode(int code) {
        for (FanTimerDuration duration : FanTimerDuration.values()) {
            if (duration.code == code) {
                return duration;
            }
        }

        return MINUTES_15;
    }
}
