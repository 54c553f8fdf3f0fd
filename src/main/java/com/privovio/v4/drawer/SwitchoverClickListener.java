/*
 * Handles clicks on the thermostat drawer's switchover buttons by mapping the clicked view id to
 * an HvacMode. When the device is unavailable or emergency heat is set, the mode is stored in an
 * alert that the panel shows; otherwise it is applied at once. On the direct path a tune-up is
 * paused or resumed, the panel's temperatureType is set, the switchover panel is closed, and an
 * update request is queued if a shared model exists.
 */
package com.privovio.v4.drawer;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TuneupState;
import com.privovio.v4.widget.DeviceStatusUtil;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.DemandResponseSpeedbumpAlert;

class SwitchoverClickListener implements View.OnClickListener {
    final ThermostatDrawerPanel thermostatDrawer;

    SwitchoverClickListener(ThermostatDrawerPanel thermostatDrawerPanel) {
        this.thermostatDrawer = thermostatDrawerPanel;
    }

    @Override
    public void onClick(View v) {
        String serialNumber = this.thermostatDrawer.getSettingsKey();
        FragmentActivity activity = this.thermostatDrawer.getActivity();
        TuneUps tuneups = DataCache.getTuneUps(serialNumber);
        // The mode may be null for an id without a mode; only the direct path below checks for
        // null before using it.
        HvacMode newTemperatureType = HvacMode.fromViewId(v.getId());

        if (DeviceStatusUtil.isUnavailable(serialNumber)) {
            this.thermostatDrawer.saveTemperatureType(DemandResponseSpeedbumpAlert.newInstance(activity, serialNumber), newTemperatureType);

        } else if (DataCache.getDiamond(serialNumber).isEmergencyHeatSet()) {
            this.thermostatDrawer.saveTemperatureType(AlertFactory.emergencyHeatLockoutAlert(activity, -1, 102), newTemperatureType);

        } else {
            // Example: a tune-up running with target HEAT is paused when COOL is tapped, and
            // resumed when HEAT is tapped again while paused.
            if (tuneups.isRunning() && newTemperatureType != tuneups.getTargetMode()) {
                tuneups.setStatus(TuneupState.PAUSED);
            } else if (tuneups.isPaused() && newTemperatureType == tuneups.getTargetMode()) {
                tuneups.setStatus(TuneupState.RUNNING);
            }

            if (newTemperatureType != null) {
                // This writes the panel's package-private field directly; the next refreshContent
                // replaces it with the cached schedule type.
                this.thermostatDrawer.temperatureType = newTemperatureType;
                this.thermostatDrawer.switchoverPanel.close();
                // Without a shared model the mode changes only locally, and no request is sent.
                if (DataCache.getSharedModel(this.thermostatDrawer.getSettingsKey()) != null) {
                    ThermostatUpdateBuilder updater = new ThermostatUpdateBuilder();
                    updater.setTargetTemperatureType(serialNumber, this.thermostatDrawer.temperatureType);
                    Main.instance.enqueueRequest(updater.getPendingUpdates());
                }
            }
        }
    }
}
