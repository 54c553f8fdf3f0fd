/*
 * Derives the heating texts, string ids, flags and drawables shown for one thermostat. It reads
 * the ThermostatInfo and minimumTemp that HvacSettingBase.loadDevice fills, so loadDevice must be
 * called first. The title methods gather the active heat sources or types into a set and show one
 * label only when every active stage agrees. The dual-fuel texts turn the changeover label and
 * balance point into fixed strings or temperature-filled strings in the thermostat's unit. The
 * bypass and AC-integrated helpers match the rounded bypass level against a lookup table to pick a
 * drawable level.
 */
package com.privovio.v4.utils.setting.device;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.caltanix.android.utils.LanguageOptions;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.state.BypassType;
import com.privovio.v4.data.cloud.state.ChangeoverMode;
import com.privovio.v4.data.cloud.state.HeatSource;
import com.privovio.v4.data.cloud.state.HeatType;
import com.privovio.v4.data.cloud.state.WiringType;
import com.privovio.v4.utils.TemperatureFormatter;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.backplate.BackplateFactory;

import java.util.HashSet;
import java.util.Set;

public class HeatingSetting extends HvacSettingBase {
    public HeatingSetting(String id) {
        super(id);
    }

    public boolean isEnergyCompatible() {
        // Compares the copy of minimumTemp taken at loadDevice, so a later change is not seen
        // until loadDevice runs again. The value stays 0, making this false, if loadDevice never
        // found a thermostat.
        return this.minimumTemp >= 4.0f;
    }

    public boolean hasCoolingFanSupport() {
        // Short-circuits, so the fan-control check is only reached once minimumTemp is at least 3.1.
        // With minimumTemp at 0 the thermostat is never touched.
        return this.minimumTemp >= 3.1f && this.thermostat.hasFanControl();
    }

    public int getStatusStringRes() {
        // Looks up the device model by this setting's id on every call, not through the loaded
        // thermostat; the filter reminder flag picks on or off.
        return DataCache.getDeviceModel(getName()).isFilterReminderEnabled() ? R.string.settings_status_on : R.string.settings_status_off;
    }

    public boolean hasHeatOrCool() {
        return this.thermostat.isHeatingAllowed() || this.thermostat.isCoolingAllowed();
    }

    public int getHeatSourceTitleRes() {
        // Each flag is read once up front; the set then gains one source for each flag that is
        // true.
        boolean isHeatingAllowed = this.thermostat.isHeatingAllowed();
        boolean hasGasSource = this.thermostat.hasGasSource();
        boolean hasElectricSource = this.thermostat.hasElectricSource();
        boolean hasAuxHeat = this.thermostat.hasAuxHeat();
        boolean hasHeatPump = this.thermostat.hasHeatPump();
        boolean isDualFuel = this.thermostat.isDualFuel();
        boolean hasSecondaryHeat = this.thermostat.hasSecondaryHeat();
        // A HashSet collapses duplicates, so two stages that report the same source count as one.
        Set<HeatSource> sourceSet = new HashSet();
        if (isHeatingAllowed) {
            sourceSet.add(this.thermostat.getPrimaryHeatSource());
        }
        if (hasGasSource) {
            sourceSet.add(this.thermostat.getGasHeatSource());
        }
        if (hasElectricSource) {
            sourceSet.add(this.thermostat.getElectricHeatSource());
        }
        if (hasAuxHeat) {
            sourceSet.add(this.thermostat.getHeatSourceAux());
        }
        if (hasHeatPump) {
            sourceSet.add(this.thermostat.getHeatSourceAlt2());
        }
        if (isDualFuel) {
            sourceSet.add(this.thermostat.getDualFuelHeatSource());
        }
        if (hasSecondaryHeat) {
            sourceSet.add(this.thermostat.getSecondaryHeatSource());
        }
        // Example: if heating is allowed and aux heat is present, and both report the same
        // HeatSource, one element remains and that source's label is returned. Two different
        // sources leave two elements and the multiple label. If no flag is set, the set is empty
        // and the multiple label is also returned.
        return sourceSet.size() == 1 ? ((HeatSource) sourceSet.iterator().next()).getLabelResId() : R.string.setting_heat_source_setting_multiple;
    }

    public int getHeatTypeTitleRes() {
        // Uses the same flags and single-label rule as getHeatSourceTitleRes but collects HeatType
        // values. For the aux flag it adds getHeatStage.
        boolean isHeatingAllowed = this.thermostat.isHeatingAllowed();
        boolean hasGasSource = this.thermostat.hasGasSource();
        boolean hasElectricSource = this.thermostat.hasElectricSource();
        boolean hasAuxHeat = this.thermostat.hasAuxHeat();
        boolean hasHeatPump = this.thermostat.hasHeatPump();
        boolean isDualFuel = this.thermostat.isDualFuel();
        boolean hasSecondaryHeat = this.thermostat.hasSecondaryHeat();
        Set<HeatType> typeSet = new HashSet();
        if (isHeatingAllowed) {
            typeSet.add(this.thermostat.getPrimaryHeatType());
        }
        if (hasGasSource) {
            typeSet.add(this.thermostat.getGasHeatType());
        }
        if (hasElectricSource) {
            typeSet.add(this.thermostat.getElectricHeatType());
        }
        if (hasAuxHeat) {
            typeSet.add(this.thermostat.getHeatStage());
        }
        if (hasHeatPump) {
            typeSet.add(this.thermostat.getHeatTypeAlt2());
        }
        if (isDualFuel) {
            typeSet.add(this.thermostat.getDualFuelHeatType());
        }
        if (hasSecondaryHeat) {
            typeSet.add(this.thermostat.getSecondaryHeatType());
        }
        return typeSet.size() == 1 ? ((HeatType) typeSet.iterator().next()).getLabelResId() : R.string.setting_heat_type_setting_multiple;
    }

    public int getSafetyTempsTitleRes() {
        // Heat-only and cool-only share the singular title. Both flags set, or neither, give the
        // plural one.
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
            case COOL_ONLY:
                return R.string.setting_safety_temps_title_single;
            case HEAT_AND_COOL:
                return R.string.setting_safety_temps_title_multi;
            default:
                return 0;
        }
    }

    public int getSafetyTempsDescRes() {
        // Each mode has a plain variant and an energy-compatible variant, chosen by
        // isEnergyCompatible. For example, HEAT_ONLY with minimumTemp 4.0 gives the heat _4
        // description, and with 3.9 it gives the plain one.
        switch (getHeatCoolMode()) {
            case HEAT_ONLY:
                if (isEnergyCompatible()) {
                    return R.string.setting_safety_temps_description_heat_4;
                }
                return R.string.setting_safety_temps_description_heat;
            case COOL_ONLY:
                if (isEnergyCompatible()) {
                    return R.string.setting_safety_temps_description_cool_4;
                }
                return R.string.setting_safety_temps_description_cool;
            case HEAT_AND_COOL:
                if (isEnergyCompatible()) {
                    return R.string.setting_safety_temps_description_heat_cool_4;
                }
                return R.string.setting_safety_temps_description_heat_cool;
            default:
                return 0;
        }
    }

    public boolean isNotBackplate3() {
        // True unless BackplateFactory reports this thermostat id as backplate 3.
        return !BackplateFactory.isBackplate3(getName());
    }

    public boolean hasCooling() {
        return this.thermostat.isHeatingAllowed();
    }

    public boolean hasHeating() {
        return this.thermostat.isHeatingAllowed();
    }

    public boolean hasAuxHeat() {
        return this.thermostat.hasAuxHeat();
    }

    public boolean hasSecondaryHeat() {
        return this.thermostat.hasSecondaryHeat();
    }

    public int getHeatPumpStatusRes() {
        return this.thermostat.isHeatPumpRunning() ? R.string.settings_status_on : R.string.settings_status_off;
    }

    public boolean isSupported() {
        return this.thermostat.hasHumidifier();
    }

    public boolean isBypassAvailable() {
        return this.thermostat.hasBypassFeature();
    }

    public boolean hasAuxWithDualFuel() {
        // hasAuxWithDualFuel and hasAuxOnly split the aux-source case on the dual-fuel flag, so at
        // most one of them is true.
        return this.thermostat.hasAuxSource() && this.thermostat.isDualFuel();
    }

    public boolean hasAuxOnly() {
        return this.thermostat.hasAuxSource() && !this.thermostat.isDualFuel();
    }

    public String getDualFuelStatus(Context context) {
        Resources resources = context.getResources();
        float balancePoint = this.thermostat.getDualFuelBalancePoint();
        String temperatureString = "";
        // The changeover mode is parsed from the thermostat's label. The two fixed modes return
        // set strings, and every other mode falls through to the balance-point text.
        ChangeoverMode changeoverMode = ChangeoverMode.fromLabel(this.thermostat.getChangeoverLabel());
        switch (changeoverMode) {
            case ALWAYS_PRIMARY:
                return resources.getString(R.string.setting_dual_fuel_status_never);
            case ALWAYS_ALT:
                return resources.getString(R.string.setting_dual_fuel_status_always);
            default:
                // Any unit other than FAHRENHEIT is formatted as Celsius.
                switch (this.thermostat.getTemperatureUnit()) {
                    case FAHRENHEIT:
                        temperatureString = TemperatureFormatter.formatFahrenheit(balancePoint);
                        break;
                    default:
                        temperatureString = TemperatureFormatter.formatCelsius(balancePoint);
                        break;
                }
                // Example: on a Fahrenheit thermostat the balance point goes through
                // formatFahrenheit, and the result fills the template's temperature key.
                return TemplateFormatter.fromResource(resources, R.string.setting_dual_fuel_status_temp).withResourceKey(R.string.p_setting_dual_fuel_status_temp_temp, temperatureString).toString();
        }
    }

    public String getDualFuelDescription(Context context) {
        Resources resources = context.getResources();
        // Handles mode and unit as getDualFuelStatus does, but formats the temperature before
        // checking the mode and uses the description strings.
        ChangeoverMode changeMode = ChangeoverMode.fromLabel(this.thermostat.getChangeoverLabel());
        float balancePoint = this.thermostat.getDualFuelBalancePoint();
        String temperatureString = "";
        switch (this.thermostat.getTemperatureUnit()) {
            case FAHRENHEIT:
                temperatureString = TemperatureFormatter.formatFahrenheit(balancePoint);
                break;
            default:
                temperatureString = TemperatureFormatter.formatCelsius(balancePoint);
                break;
        }
        switch (changeMode) {
            case ALWAYS_PRIMARY:
                return resources.getString(R.string.setting_dual_fuel_description_never);
            case ALWAYS_ALT:
                return resources.getString(R.string.setting_dual_fuel_description_always);
            default:
                return TemplateFormatter.fromResource(resources, R.string.setting_dual_fuel_description_temp).withResourceKey(R.string.p_setting_dual_fuel_description_temp_temp, temperatureString).toString();
        }
    }

    // The drawable level is the index of the level matching the current bypass level.
    public Drawable getBypassDrawable(Resources resources) {
        // Returns null unless the bypass type is BYPASS and bypass is enabled, so callers must
        // handle a missing drawable.
        if (this.thermostat.getBypassType() != BypassType.BYPASS || !this.thermostat.isBypassEnabled()) {
            return null;
        }
        Drawable drawable = resources.getDrawable(R.drawable.droplets_small);
        float[] levels = LanguageOptions.lowerRangeValues;
        for (int i = 0; i < levels.length; i++) {
            // Both sides are rounded before comparing, so a bypass level of 24.6 matches a table
            // entry such as 25.0, since both round to 25. If nothing matches, setLevel is never
            // called here.
            if (Math.round(levels[i]) == Math.round(this.thermostat.getBypassLevel())) {
                drawable.setLevel(i);
                // The first matching index wins if the table holds repeated rounded values.
                break;
            }
        }
        return drawable;
    }

    public String getHumidifierTitle(Resources resources) {
        return resources.getString(R.string.setting_humidifier_title);
    }

    public String getDehumidifierTitle(Resources resources) {
        return resources.getString(R.string.setting_dehumidifier_title);
    }

    public String getBypassPercentText(Resources resources) {
        // Returns empty text when the bypass type is BYPASS or bypass is disabled; otherwise it
        // returns the rounded level followed by a percent sign.
        if (this.thermostat.getBypassType() == BypassType.BYPASS || !this.thermostat.isBypassEnabled()) {
            return "";
        }
        // Example: a level of 42.5 rounds half up to 43, giving "43%".
        return String.valueOf(Math.round(this.thermostat.getBypassLevel())) + "%";
    }

    public Drawable getAcIntegratedDrawable(Resources resources) {
        // Same gating and rounded lookup as getBypassDrawable, but keyed on AC_INTEGRATED wiring
        // and the upperRangeValues table.
        if (this.thermostat.getWiringType() != WiringType.AC_INTEGRATED || !this.thermostat.isBypassEnabled()) {
            return null;
        }
        Drawable drawable = resources.getDrawable(R.drawable.droplets_small);
        float[] levels = LanguageOptions.upperRangeValues;
        for (int i = 0; i < levels.length; i++) {
            if (Math.round(levels[i]) == Math.round(this.thermostat.getBypassLevel())) {
                drawable.setLevel(i);
                break;
            }
        }
        return drawable;
    }

    public String getAcIntegratedPercentText(Resources resources) {
        // Example: with wiring other than AC_INTEGRATED and bypass enabled, a level of 59.4 gives
        // "59%". AC_INTEGRATED wiring gives an empty string.
        if (this.thermostat.getWiringType() == WiringType.AC_INTEGRATED || !this.thermostat.isBypassEnabled()) {
            return "";
        }
        return String.valueOf(Math.round(this.thermostat.getBypassLevel())) + "%";
    }
}
