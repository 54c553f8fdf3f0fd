/*
 * Derives feature availability and description resources for thermostat settings from the numeric
 * minimumTemp and the capability flags in HvacSettingBase. The thresholds 2.0, 3.0, 3.1 and 3.5
 * gate different features. The heat, cool and heating flags come from one private computation that
 * each of their getters reruns. Description getters map the heat/cool mode to a string id, with 0
 * for modes outside the three handled.
 */
package com.privovio.v4.utils.setting.device;

import com.caltanix.android.R;

public class FeatureAvailability extends HvacSettingBase {

    public FeatureAvailability(String refName) {
        super(refName);
    }

    /**
     * Despite its name, this decides whether the Airwave panel shows (NestSenseFragment), and
     * Airwave cools: it needs all three of minimumTemp of at least 2.0, heating and cooling.
     */
    public boolean isEarlyOnAvailable() {
        return minimumTemp >= 2.0F
                && thermostat.hasHeat()
                && thermostat.hasCool();
    }

    public boolean isHeatFlagSet() {
        return computeModeFlags()[0];
    }

    public boolean isCoolFlagSet() {
        return computeModeFlags()[1];
    }

    public boolean isHeatingSupported() {
        return computeModeFlags()[2];
    }

    /**
     * Below 3.0, both flags stay false and heating support equals hasHeat. From 3.0 on, a heat
     * flag wins; failing that, heat pump plus aux heat sets the cool flag; otherwise cooling also
     * counts as heating. For example, minimumTemp 3.0 with no heat and cool present gives {false,
     * false, true}, and at most one of the first two flags is ever true.
     */
    private boolean[] computeModeFlags() {
        boolean hasHeat = thermostat.hasHeat();
        boolean heatFlag = false;
        boolean coolFlag = false;
        if (minimumTemp >= 3.0F) {
            if (thermostat.hasHeatFlag()) {
                heatFlag = true;
            } else if (thermostat.hasHeatPump() && thermostat.hasAuxHeat()) {
                coolFlag = true;
            } else {
                hasHeat |= thermostat.hasCool();
            }
        }
        boolean heatingSupported = hasHeat;
        return new boolean[]{heatFlag, coolFlag, heatingSupported};
    }

    public int getEarlyOnDescriptionRes() {
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
                return R.string.setting_early_on_description_heat;
            case COOL_ONLY:
                return R.string.setting_early_on_description_cool;
            case HEAT_AND_COOL:
                return R.string.setting_early_on_description_heat_cool;
            default:
                return 0;
        }
    }

    public boolean isScheduleAllowed() {
        return minimumTemp >= 3.5F
                && thermostat.hasHeat()
                && !thermostat.hasDehumidifier();
    }

    public boolean supportsAutoSchedule() {
        return true;
    }

    public int getAutoScheduleDescriptionRes() {
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
                return R.string.setting_auto_schedule_description_heat;
            case COOL_ONLY:
                return R.string.setting_auto_schedule_description_cool;
            case HEAT_AND_COOL:
                return R.string.setting_auto_schedule_description_heat_cool;
            default:
                return 0;
        }
    }

    public boolean isAutoAwayAvailable() {
        return minimumTemp >= 3.1F;
    }

    public boolean supportsAutoAwayOption() {
        return true;
    }

    public int getAutoAwayDescriptionRes() {
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
            case COOL_ONLY:
                return R.string.setting_auto_away_description_single;
            case HEAT_AND_COOL:
                return R.string.setting_auto_away_description_multi;
            default:
                return 0;
        }
    }

    public boolean supportsAwaySchedule() {
        return true;
    }

    public boolean supportsHomeAway() {
        return true;
    }
}
