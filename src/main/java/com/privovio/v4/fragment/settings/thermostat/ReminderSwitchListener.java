/*
 * Maps air filter reminder switch toggles to a filter-reminder-enabled write on the update builder
 * passed in. The write is keyed by the owning FilterReminderFragment's settings key at each
 * toggle.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class ReminderSwitchListener extends SettingsToggleListener {

    final FilterReminderFragment owner;

    ReminderSwitchListener(FilterReminderFragment owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder updater, boolean newState) {
        updater.setFilterReminderEnabled(owner.getSettingsKey(), newState);
    }

}
