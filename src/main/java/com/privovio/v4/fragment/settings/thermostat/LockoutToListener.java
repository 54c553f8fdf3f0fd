/*
 * Maps a change on the lockout end picker to a lockout end time write. The picker value goes
 * through HourOfDay.fromHour, and the resulting seconds are stored for the owning fragment's
 * device.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.HourOfDay;
import com.privovio.v4.fragment.settings.SettingsPickerListener;

class LockoutToListener extends SettingsPickerListener {

    final HumidityFragment owner;

    LockoutToListener(final HumidityFragment owner, final String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void fillSetting(final ThermostatUpdateBuilder updater, final int value) {
        updater.setHumidityControlLockoutEndTime(owner.getSettingsKey(), HourOfDay.fromHour(value).getSeconds());
    }

}
