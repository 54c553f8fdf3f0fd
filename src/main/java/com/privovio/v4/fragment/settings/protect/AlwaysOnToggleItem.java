/*
 * Settings-row toggle listener. applyChange writes the switch state as the device's night-light
 * mode into the builder it is given. It then hands the device's hasBuildChange() result to the
 * fragment's showSetupIfNeeded.
 */
package com.privovio.v4.fragment.settings.protect;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class AlwaysOnToggleItem extends SettingsToggleListener {
    final NestSenseFragment fragment;

    AlwaysOnToggleItem(NestSenseFragment nestSenseFragment, String settingKey) {
        super(settingKey);
        this.fragment = nestSenseFragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder thermostatUpdateBuilder, boolean checked) {
        // Unlike LevelSliderListener, this writes into the caller's builder instead of enqueueing
        // a request itself.
        thermostatUpdateBuilder.setNightLight(this.fragment.getSettingsKey(), checked ? OnOffMode.ON : OnOffMode.OFF);
        this.fragment.showSetupIfNeeded(DeviceInfo.forSerial(this.fragment.getSettingsKey()).hasBuildChange());
    }
}
