/*
 * Turns a switch toggle into a thermostat update. Each toggle builds a fresh
 * ThermostatUpdateBuilder, lets the subclass record its change through applyChange with the new
 * state, and hands the resulting pending updates to the NestService under the key given at
 * construction.
 */
package com.privovio.v4.fragment.settings;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;

public abstract class SettingsToggleListener implements OnNestSwitchToggleListener {

    private String key;

    public SettingsToggleListener(String key) {
        this.key = key;
    }

    @Override
    public void onToggled(NestSwitch nestSwitch, boolean isEnabled) {
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        applyChange(updateBuilder, isEnabled);
        Main.instance.getNestService().scheduleRequest(key, updateBuilder.getPendingUpdates());
    }

    public abstract void applyChange(ThermostatUpdateBuilder updateBuilder, boolean isEnabled);
}
