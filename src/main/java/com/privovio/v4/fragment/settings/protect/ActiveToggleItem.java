/*
 * Settings-row toggle listener. applyChange stores the switch state through
 * setSteamDetectionEnabled for the owning fragment's device in the builder it is given. It then
 * passes that device's hasSchedulingChange() result to the fragment's showSetupIfNeeded.
 */
package com.privovio.v4.fragment.settings.protect;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class ActiveToggleItem extends SettingsToggleListener {
    final NestSenseFragment fragment;

    ActiveToggleItem(NestSenseFragment nestSenseFragment, String settingKey) {
        super(settingKey);
        this.fragment = nestSenseFragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder thermostatUpdateBuilder, boolean checked) {
        thermostatUpdateBuilder.setSteamDetectionEnabled(this.fragment.getSettingsKey(), checked);
        this.fragment.showSetupIfNeeded(DeviceInfo.forSerial(this.fragment.getSettingsKey()).hasSchedulingChange());
    }
}
