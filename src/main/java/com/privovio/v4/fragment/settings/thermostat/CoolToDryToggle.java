/*
 * Wires the cool-to-dry switch to the thermostat update: the base listener is built with the
 * preference key, and applyChange records the new value as auto-dehum-enabled for the fragment's
 * settings key.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class CoolToDryToggle extends SettingsToggleListener {
    final NestSenseFragment fragment;

    CoolToDryToggle(NestSenseFragment fragment, String  mPrefKey) {
        super(mPrefKey);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder tub, boolean newValue) {
        tub.setAutoDehumEnabled(fragment.getSettingsKey(), newValue);
    }

}
