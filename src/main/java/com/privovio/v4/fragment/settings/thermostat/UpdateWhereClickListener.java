/*
 * Click handler that starts or restarts the fan timer for the fragment's thermostat. It reads the
 * fan duration stored in the cached device data, turns it into an end time on the synced clock,
 * and queues an update with that timeout before refreshing the timer picker.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.view.View;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.FanTimerDuration;
import com.privovio.v4.utils.SyncedClock;

class UpdateWhereClickListener  implements View.OnClickListener {

    final FanSettingsFragment callbacks;

    UpdateWhereClickListener(FanSettingsFragment callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        final String tKey = callbacks.getSettingsKey();

        DeviceData deviceData = DataCache.getDeviceModel(tKey);

        final FanTimerDuration curDur;
        // The picked duration restarts the timer from now.
        curDur = FanTimerDuration.fromSeconds(deviceData.getFanDuration());

        final ThermostatUpdateBuilder rc = new ThermostatUpdateBuilder();

        // the timeout is an absolute time: now plus the selected duration
        final long currentTimeSeconds = SyncedClock.getCurrentTimeSeconds();
        // For example, a clock reading of 1000 and a 900-second duration give a timeout of 1900.
        long newDur = currentTimeSeconds + curDur.getSeconds();

        rc.setFanTimerTimeout(tKey, newDur);
        Main.instance.enqueueRequest(rc.getPendingUpdates());

        callbacks.timerPicker.update();
    }
}
