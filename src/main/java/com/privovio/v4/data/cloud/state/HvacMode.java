package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * HVAC mode that supports RANGE.
 */

public enum HvacMode {
    /**
     * The values are the exact strings a demand response's required mode holds. The mode names
     * carry a "THERMOSTAT." prefix. The labels are the plain names that the shared bucket's
     * target_temperature_type holds and toString gives; schedules and setpoints hold them upper
     * case.
     */
    UNSET("NONE", "", 0, 0, 0),
    HEAT("THERMOSTAT.HEAT", "heat", R.id.switchover_heat, R.string.drawer_switchover_heat, R.drawable.hvac_mode_heat_icon),
    COOL("THERMOSTAT.COOL", "cool", R.id.switchover_cool, R.string.drawer_switchover_cool, R.drawable.hvac_mode_cool_icon),
    RANGE("THERMOSTAT.RANGE", "range", R.id.switchover_range, R.string.drawer_switchover_range, R.drawable.hvac_mode_range_icon),
    OFF("OFF", "off", R.id.switchover_off, R.string.drawer_switchover_off, R.drawable.hvac_mode_off_icon);

    public final String value;
    private final String label;
    private final int viewId;
    private final int labelRes;
    private final int iconRes;

    HvacMode(final String val, final String label, final int viewId, final int labelRes, final int iconRes) {
        value = val;
        this.label = label;
        this.viewId = viewId;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /**
     * Matches the value exactly or the label in any case, so "THERMOSTAT.HEAT", "heat" and "HEAT"
     * all give HEAT.
     */
    public static HvacMode fromValue(final String val) {
        for (final HvacMode hvacMode : values()) {
            if (hvacMode.value.equals(val) || (hvacMode != UNSET && hvacMode.label.equalsIgnoreCase(val))) {
                return hvacMode;
            }
        }
        // A null or unmatched value gives UNSET, the same as the literal "NONE".
        return UNSET;
    }

    /**
     * The mode of a switchover button, or null for any other view.
     */
    public static HvacMode fromViewId(final int viewId) {
        for (final HvacMode hvacMode : values()) {
            if (hvacMode != UNSET && hvacMode.viewId == viewId) {
                return hvacMode;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public int getViewId() {
        return viewId;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String toString() {
        return label;
    }
}
