/*
 * Settings toggle listener that turns a switch change into a demand-response reminder update,
 * keyed by the setting key given at construction.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class DemandResponseCallback extends SettingsToggleListener {
    final UtilityPairedFragment owner;
    final String settingKey;

    DemandResponseCallback(UtilityPairedFragment owner, String changeId, String settingKey) {
        super(changeId);

        this.owner = owner;
        this.settingKey = settingKey;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder builder, boolean newState) {
        // This only records the new state on the supplied builder; nothing is sent from here.
        builder.setDrReminderEnabled(settingKey, newState);
    }
}
