/*
 * Maps a change on the lockout start picker to a lockout start time write. The picker value goes
 * through HourOfDay.fromHour, and the resulting seconds are stored for the owning fragment's
 * device.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.HourOfDay;
import com.privovio.v4.fragment.settings.SettingsPickerListener;

class LockoutFromListener extends SettingsPickerListener {

    final HumidityFragment owner;

    LockoutFromListener(final HumidityFragment owner, final String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void fillSetting(final ThermostatUpdateBuilder updater, final int value) {
        updater.setHumidityControlLockoutStartTime(owner.getSettingsKey(), HourOfDay.fromHour(value).getSeconds());
    }

}
