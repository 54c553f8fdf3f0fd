/*
 * Settings picker listener that turns the chosen option into a fan timer duration and writes that
 * duration in seconds into the update builder for the fragment's thermostat.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.FanTimerDuration;
import com.privovio.v4.fragment.settings.SettingsPickerListener;

class WhereSaveRequest extends SettingsPickerListener {

    final FanSettingsFragment callbacks;

    WhereSaveRequest(FanSettingsFragment callbacks, String thermostatKey) {
        super(thermostatKey);
        this.callbacks = callbacks;
    }

    @Override
    public void fillSetting(ThermostatUpdateBuilder rc, int which) {
        // fromCode maps the picker position to a duration.
        rc.setFanTimerDuration(callbacks.getSettingsKey(),
                               FanTimerDuration.fromCode(which)
                                               .getSeconds());
    }
}
