/*
 * Turns each toggle of the temperature-unit switch into a temperature-scale update for the
 * fragment's thermostat and puts it on the shared request queue.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;

class TempUnitSwitchListener implements OnNestSwitchToggleListener {
    final ThermostatSettingsFragment fragment;

    TempUnitSwitchListener(ThermostatSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled(NestSwitch nestSwitch, boolean newState) {
        // On maps to Fahrenheit and off to Celsius, matching the on and off labels the fragment
        // gives the switch.
        TemperatureUnit unit = newState ? TemperatureUnit.FAHRENHEIT : TemperatureUnit.CELSIUS;
        ObjectRequest builder = new ThermostatUpdateBuilder().setTemperatureScale(this.fragment.getSettingsKey(), unit).getPendingUpdates();
        Main.instance.enqueueRequest(builder);
    }
}
