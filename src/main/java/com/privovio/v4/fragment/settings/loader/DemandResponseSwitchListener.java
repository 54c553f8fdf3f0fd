/*
 * Switch toggle handler that sends the demand-response reminder state straight away: each toggle
 * builds a one-field thermostat update for the owner's settings key and queues the resulting
 * request through Main.instance.
 */
package com.privovio.v4.fragment.settings.loader;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;

class DemandResponseSwitchListener implements OnNestSwitchToggleListener {
    final UtilityPairedFragment owner;

    DemandResponseSwitchListener(UtilityPairedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onToggled(NestSwitch theSwitch, boolean isEnabled) {
        ObjectRequest request = new ThermostatUpdateBuilder()
                .setDrReminderEnabled(this.owner.getSettingsKey(), isEnabled)
                .getPendingUpdates();
        Main.instance.enqueueRequest(request);
    }
}
