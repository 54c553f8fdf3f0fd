/*
 * Click handler that cancels the fan timer of the fragment's thermostat by queueing an update that
 * sets its timeout to zero, then refreshes the timer picker.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.view.View;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

class ClearWhereClickListener implements View.OnClickListener {

    final FanSettingsFragment callbacks;

    ClearWhereClickListener(FanSettingsFragment callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        final ThermostatUpdateBuilder rc = new ThermostatUpdateBuilder();
        rc.setFanTimerTimeout(callbacks.getSettingsKey(), 0L);
        Main.instance.enqueueRequest(rc.getPendingUpdates());
        // The picker is refreshed right after the request is queued.
        callbacks.timerPicker.update();
    }
}
