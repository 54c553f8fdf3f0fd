/*
 * Wires the airwave switch to the thermostat update: the base listener is built with the
 * preference key, and applyChange writes the new value as fan-cooling-enabled for the fragment's
 * settings key.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class AirwaveToggle extends SettingsToggleListener {
    final NestSenseFragment fragment;

    AirwaveToggle(NestSenseFragment fragment, String  mPrefKey) {
        super(mPrefKey);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder tub, boolean newValue) {
        tub.setFanCoolingEnabled(fragment.getSettingsKey(), newValue);
    }

}
