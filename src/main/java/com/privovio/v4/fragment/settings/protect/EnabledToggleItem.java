/*
 * Settings-row toggle listener. applyChange stores the switch state through setNtpGreenLedEnable
 * for the fragment's device in the given builder. It then passes the device's hasRemoteChange()
 * result to the fragment's showSetupIfNeeded.
 */
package com.privovio.v4.fragment.settings.protect;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class EnabledToggleItem extends SettingsToggleListener {
    final NestSenseFragment fragment;

    EnabledToggleItem(NestSenseFragment nestSenseFragment, String settingKey) {
        super(settingKey);
        this.fragment = nestSenseFragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder thermostatUpdateBuilder, boolean checked) {
        thermostatUpdateBuilder.setNtpGreenLedEnable(this.fragment.getSettingsKey(), checked);
        this.fragment.showSetupIfNeeded(DeviceInfo.forSerial(this.fragment.getSettingsKey()).hasRemoteChange());
    }
}
