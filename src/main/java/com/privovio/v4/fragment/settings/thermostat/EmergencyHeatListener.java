/*
 * Turns the emergency heat switch's new state into an update: applyChange records the on or off
 * value on the supplied builder, using the fragment's settings key as the device id.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class EmergencyHeatListener extends SettingsToggleListener {

    final EquipmentSettingsFragment fragment;

    EmergencyHeatListener(EquipmentSettingsFragment fragment, String settingsKey) {
        super(settingsKey);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder updateBuilder, boolean isOn) {
        updateBuilder.setEmerHeatEnable(fragment.getSettingsKey(), isOn);
    }

}
