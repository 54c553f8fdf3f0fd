/*
 * Wires the sunblock switch to the thermostat update: the base listener is built with the
 * preference key, and applyChange records the new value as sunlight-correction-enabled on the
 * update builder for the fragment's settings key.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class SunblockToggle extends SettingsToggleListener {
    final NestSenseFragment fragment;

    SunblockToggle(NestSenseFragment fragment, String  mPrefKey) {
        super(mPrefKey);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder tub, boolean newValue) {
        tub.setSunlightCorrectionEnabled(fragment.getSettingsKey(), newValue);
    }

}
