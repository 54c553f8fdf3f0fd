/*
 * Produces fan texts for a thermostat loaded by HvacSettingBase.loadDevice, which must run first.
 * getFanIntroDescriptionRes picks a string by heat/cool mode. getFanCycleStatus builds a status
 * from the fan mode, the cycle length and the schedule window.
 */
package com.privovio.v4.utils.setting.device;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.FanMode;
import com.privovio.v4.data.cloud.state.HourOfDay;
import com.privovio.v4.utils.TemplateFormatter;

public class FanSetting extends HvacSettingBase {
    public FanSetting(String id) {
        super(id);
    }

    public int getFanIntroDescriptionRes() {
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
                return R.string.setting_fan_intro_description_heat;
            case COOL_ONLY:
                return R.string.setting_fan_intro_description_cool;
            case HEAT_AND_COOL:
                return R.string.setting_fan_intro_description_heat_cool;
            default:
                // getHeatCoolMode yields only the three modes above, so this 0 is not returned for
                // any of them.
                return 0;
        }
    }

    public String getFanCycleStatus(Resources resources) {
        int sec;
        String status = "";
        String template = "";
        HourOfDay startTime = HourOfDay.fromSeconds(this.thermostat.getStartSeconds());
        HourOfDay endTime = HourOfDay.fromSeconds(this.thermostat.getEndSeconds());
        // AUTO fan mode shows no status at all.
        if (this.thermostat.getFanMode() == FanMode.AUTO) {
            status = "";
        } else if (startTime == endTime && this.thermostat.getFanCycleSeconds() == 3600) {
            status = resources.getString(R.string.setting_fan_cycle_status_always_on);
        } else {
            sec = this.thermostat.getFanCycleSeconds();
            template = "";
            // Cycle lengths of 900, 1800, 2700 and 3600 seconds map to the 15, 30, 45 and 60
            // minute lines. Any other length leaves template empty, so only the time range is
            // shown.
            switch (sec) {
                case 900:
                    template = resources.getString(R.string.setting_fan_cycle_status_15_min) + "\n";
                    break;
                case 1800:
                    template = resources.getString(R.string.setting_fan_cycle_status_30_min) + "\n";
                    break;
                case 2700:
                    template = resources.getString(R.string.setting_fan_cycle_status_45_min) + "\n";
                    break;
                case 3600:
                    template = resources.getString(R.string.setting_fan_cycle_status_60_min) + "\n";
                    break;
            }
            // Example: an 1800-second cycle gives the 30-minute line, a newline, then the range
            // template with the start and end hours filled in.
            status = template + TemplateFormatter.fromResource(resources, R.string.setting_fan_cycle_status_time_range).withResourceKey(R.string.p_setting_fan_cycle_status_time_range_start_time, startTime.toString()).withResourceKey(R.string.p_setting_fan_cycle_status_time_range_end_time, endTime.toString()).toString();
        }
        return status;
    }
}
