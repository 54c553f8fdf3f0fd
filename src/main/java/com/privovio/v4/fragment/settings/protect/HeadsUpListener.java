/*
 * Handles the heads-up switch on NestSenseFragment. It writes the new enabled state into the
 * builder it is given for the owner's device, then asks the owner to show the delayed-setting
 * dialog when that device reports a version change.
 */
package com.privovio.v4.fragment.settings.protect;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class HeadsUpListener extends SettingsToggleListener {

    final NestSenseFragment owner;

    HeadsUpListener(
            final NestSenseFragment owner,
            final String clickedViewReference) {
        super(clickedViewReference);
        this.owner = owner;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder builder, boolean enabled) {
        builder.setHeadsUpEnable(owner.getSettingsKey(), enabled);
        owner.showSetupIfNeeded(DeviceInfo.forSerial(owner.getSettingsKey()).hasVersionChange());
    }
}
