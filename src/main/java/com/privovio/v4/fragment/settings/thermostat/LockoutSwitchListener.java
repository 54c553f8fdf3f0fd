/*
 * Maps lockout switch toggles to a humidity-control-lockout-enabled write on the update builder
 * passed in. The write is keyed by the owning fragment's settings key, read at each toggle.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class LockoutSwitchListener extends SettingsToggleListener {

    final HumidityFragment owner;

    LockoutSwitchListener(final HumidityFragment owner, final String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void applyChange(final ThermostatUpdateBuilder settings, final boolean isOn) {
        settings.setHumidityControlLockoutEnabled(owner.getSettingsKey(), isOn);
    }

}
