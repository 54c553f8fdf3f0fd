/*
 * Maps humidity switch toggles to a target-humidity-enabled write on the update builder passed in.
 * The write is keyed by the owning fragment's settings key, which is read at each toggle.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class HumiditySwitchListener extends SettingsToggleListener {

    final HumidityFragment owner;

    HumiditySwitchListener(final HumidityFragment owner, final String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void applyChange(final ThermostatUpdateBuilder settings, final boolean isOn) {
        settings.setTargetHumidityEnabled(owner.getSettingsKey(), isOn);
    }

}
