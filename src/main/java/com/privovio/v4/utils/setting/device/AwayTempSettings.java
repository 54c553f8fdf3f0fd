/*
 * Picks the string resources and footer text for the away-temperature setting, using the
 * thermostat and heat/cool mode from HvacSettingBase. getAwayTempFooter reads the away and normal
 * temperature limits and decides whether a low or high warning applies. It then asks
 * getAwayTempFooterRes for the matching footer id and fills that footer's placeholders in
 * formatAwayTempFooter. Other methods map the mode or a single thermostat flag to a boolean or
 * resource id, with 0 meaning no resource.
 */
package com.privovio.v4.utils.setting.device;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.utils.TemperatureFormatter;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.backplate.BackplateFactory;

public class AwayTempSettings extends HvacSettingBase {

    public AwayTempSettings(String refName) {
        super(refName);
    }

    public boolean hasAwayLocation() {
        // Needs both a structure id for this setting's name and a "where" entry for that
        // structure; either lookup returning null gives false.
        String structureId = DataCache.getStructureIdForKey(getName());
        return structureId != null && DataCache.getWhere(structureId) != null;
    }

    public boolean isHeatOrCoolActive() {
        return (thermostat.hasHeat()
                || thermostat.hasCool());
    }

    public boolean isAwayModeEnabled() {
        return thermostat.isOnline();
    }

    public int getAwayTempTitleRes() {
        // Heat-only and cool-only share a single-mode title; any other mode returns 0, which is
        // never a valid resource id.
        switch (getHeatCoolMode()) {
            case COOL_ONLY:
            case HEAT_ONLY:
                return R.string.setting_away_temp_title_single;
            case HEAT_AND_COOL:
                return R.string.setting_away_temp_title_multi;
            default:
                return 0;
        }
    }

    public String getAwayTempFooter(Resources resources) {
        final String name = getName();

        final float awayMinTemp = thermostat.getAwayMinTemp();
        final float awayMaxTemp = thermostat.getAwayMaxTemp();
        final float minTemp = thermostat.getMinTemp();
        final float maxTemp = thermostat.getMaxTemp();

        final boolean leafSaveMin = DataCache.getDeviceModel(name).hasLeaf();
        final boolean leafSaveMax = DataCache.getDeviceModel(name).hasLeaf();
        // A warning applies when the device model has no leaf, or when the normal limit lies
        // beyond the away limit; with a leaf, minTemp 10 and awayMinTemp 12 warn low, while
        // minTemp 14 does not.
        final boolean warnMin = !leafSaveMin || minTemp < awayMinTemp;
        final boolean warnMax = !leafSaveMax || maxTemp > awayMaxTemp;
        // A warning is shown only if the matching away limit is enabled.
        final boolean showMinWarning = warnMin && thermostat.isAwayMinEnabled();
        final boolean showMaxWarning = warnMax && thermostat.isAwayMaxEnabled();

        final String lowText = TemperatureFormatter.formatTemperature(awayMinTemp, name);
        final String highText = TemperatureFormatter.formatTemperature(awayMaxTemp, name);
        // The max flag goes first, matching the parameter order getAwayTempFooterRes(warnMax,
        // warnMin).
        final int footerRes = getAwayTempFooterRes(showMaxWarning, showMinWarning);
        return formatAwayTempFooter(resources, footerRes, lowText, highText);
    }

    private String formatAwayTempFooter(Resources resources,
                                        int footerRes,
                                        String lowTemp,
                                        String highTemp) {
        final String formattedFooter;
        // Footer id 0, or any id not listed, ends in an empty string, so no warning means no
        // footer text.
        switch (footerRes) {
            case R.string.setting_away_temp_footer_max:
                formattedFooter = TemplateFormatter.fromResource(resources, footerRes)
                        .withResourceKey(R.string.p_setting_away_temp_footer_max_temp, highTemp)
                        .toString();
                break;
            case R.string.setting_away_temp_footer_min:
                formattedFooter = TemplateFormatter.fromResource(resources, footerRes)
                        .withResourceKey(R.string.p_setting_away_temp_footer_min_temp, lowTemp)
                        .toString();
                break;
            case R.string.setting_away_temp_footer_multi:
                formattedFooter = TemplateFormatter.fromResource(resources, footerRes)
                        .withResourceKey(R.string.p_setting_away_temp_footer_multi_low_temp, lowTemp)
                        .withResourceKey(R.string.p_setting_away_temp_footer_multi_high_temp, highTemp)
                        .toString();
                break;
            default:
                formattedFooter = "";
                break;
        }
        return formattedFooter;
    }

    /**
     * Heat-only can show only the low warning and cool-only only the high one; heat-and-cool picks
     * multi, then min, then max.
     */
    private int getAwayTempFooterRes(boolean warnMax, boolean warnMin) {
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
                return warnMin ? R.string.setting_away_temp_footer_min : 0;
            case COOL_ONLY:
                return warnMax ? R.string.setting_away_temp_footer_max : 0;
            case HEAT_AND_COOL:
                if (warnMin && warnMax) {
                    return R.string.setting_away_temp_footer_multi;
                } else if (warnMin) {
                    return R.string.setting_away_temp_footer_min;
                } else if (warnMax) {
                    return R.string.setting_away_temp_footer_max;
                }
            // When heat-and-cool has no warning, control falls through to here and returns 0.
            default:
                return 0;
        }
    }

    public int getAwayTempDescriptionRes() {
        // Every mode other than the two single modes, including unknown ones, gets the multi
        // description.
        switch (getHeatCoolMode()) {
            case COOL_ONLY:
            case HEAT_ONLY:
                return R.string.setting_away_temp_description_single;
            default:
                return R.string.setting_away_temp_description_multi;
        }
    }

    public boolean supportsAwayTemp() {
        return true;
    }

    public boolean isAwayLocked() {
        // Reads the fan-control capability, not the lock state; the lock state drives
        // getLockTitleRes.
        return thermostat.hasFanControl();
    }

    public boolean isWidgetSupported() {
        return BackplateFactory.isBackplate3(getName());
    }

    public int getLockTitleRes() {
        // A locked thermostat gets the unlock title, and an unlocked one the lock title.
        return thermostat.isLocked()
                ? R.string.setting_unlock_title
                : R.string.setting_lock_title;
    }
}
