/*
 * Holds the thermostat looked up by this setting's id, plus a copy of its minimum temperature, for
 * subclasses. loadDevice must be called before the other methods. When the lookup returns null,
 * thermostat becomes null and minimumTemp keeps its previous value.
 */
package com.privovio.v4.utils.setting.device;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.cloud.state.HeatCoolMode;
import com.privovio.v4.utils.setting.NamedSetting;

public abstract class HvacSettingBase extends NamedSetting {
    protected ThermostatInfo thermostat;
    protected float minimumTemp;

    public HvacSettingBase(String thermostatId) {
        super(thermostatId);
    }

    public void loadDevice() {
        this.thermostat = DataCache.getDiamond(getName());
        if (this.thermostat != null) {
            this.minimumTemp = this.thermostat.getMinimumTemp();
        }
    }

    // A single mode only when exactly one of the two flags is set.
    public final HeatCoolMode getHeatCoolMode() {
        if (this.thermostat.isHeatingAllowed() ^ this.thermostat.isCoolingAllowed()) {
            return this.thermostat.isHeatingAllowed() ? HeatCoolMode.HEAT_ONLY : HeatCoolMode.COOL_ONLY;
        } else {
            // Reached when both flags are set and also when neither is.
            return HeatCoolMode.HEAT_AND_COOL;
        }
    }

    public ThermostatInfo getDevice() {
        return this.thermostat;
    }
}
