/*
 * Wires the auto-away switch to the thermostat update: the base listener is built with the
 * preference key, and applyChange records the new value as auto-away-enabled for the fragment's
 * settings key.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class AutoAwayToggle extends SettingsToggleListener {
    final NestSenseFragment fragment;

    AutoAwayToggle(NestSenseFragment fragment, String mPrefKey) {
        super(mPrefKey);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder tub, boolean newValue) {
        tub.setAutoAwayEnabled(fragment.getSettingsKey(), newValue);
    }

}
