/*
 * Decodes a smoke alarm's battery stage code and picks the status text for it, and that text
 * depends on whether the alarm runs on battery or is wired. fromCode scans the constants for the
 * code. getLabelRes switches first on the power source and then on the stage.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * A smoke alarm's battery stage, as "battery_health_state" codes it: the time the battery has left.
 */
public enum BatteryLife {
    UNKNOWN(-1),
    OK(0),
    SIX_MONTHS(1),
    THREE_MONTHS(2),
    FOUR_WEEKS(3),
    TWO_WEEKS(4);

    /**
     * The stage's number in the alarm data. UNKNOWN holds -1, so a -1 code and any unlisted code
     * read alike.
     */
    private final int code;

    BatteryLife(final int code) {
        this.code = code;
    }

    /**
     * Any code not listed gives UNKNOWN.
     */
    public static BatteryLife fromCode(final int code) {
        for (final BatteryLife value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * The status text of the battery, which on a wired alarm is its backup battery. The stages
     * read as the alarm's own status does: on battery, six or three months is low and four or two
     * weeks critical; wired, three months is low, four weeks replace and two weeks dead.
     */
    public int getLabelRes(final PowerSource powerSource) {
        // Any power source other than WIRED, null included, takes the battery wording below.
        if (powerSource == PowerSource.WIRED) {
            switch (this) {
                case THREE_MONTHS:
                    return R.string.protect_status_backup_battery_low;
                case FOUR_WEEKS:
                    return R.string.protect_status_backup_battery_replace;
                case TWO_WEEKS:
                    return R.string.protect_status_backup_battery_replace_dead;
                // On a wired alarm, OK, SIX_MONTHS and UNKNOWN all read as ok, so six months left
                // on a backup battery is not flagged yet.
                default:
                    return R.string.battery_life_ok;
            }
        }
        switch (this) {
            case SIX_MONTHS:
            case THREE_MONTHS:
                return R.string.protect_status_battery_low;
            case FOUR_WEEKS:
            case TWO_WEEKS:
                return R.string.protect_status_battery_critical;
            // Only OK and UNKNOWN reach here.
            default:
                return R.string.battery_life_ok;
        }
    }
}
