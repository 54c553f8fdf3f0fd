/*
 * Marks the air filter as changed for the device behind the reminder view. It stamps the current
 * server time as both the filter changed date and its set date, sends each as its own queued
 * request, then hides the reminder button.
 */
package com.privovio.v4.widget.message;

import android.view.View;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

class AirFilterReminderClickListener implements View.OnClickListener {

    final AirFilterReminderView reminderView;

    AirFilterReminderClickListener(AirFilterReminderView messageView) {
        super();
        this.reminderView = messageView;
    }

    @Override
    public void onClick(View v) {
        // Server time is cast to int, and that one seconds value goes into both requests. The
        // button is hidden right after queuing, not after the server confirms.
        int serverTime = (int) DataCache.getServerTimeSeconds();
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder()
                .setFilterChangedDate(reminderView.serialNumber, serverTime)
                .getPendingUpdates());
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder()
                .setFilterChangedSetDate(reminderView.serialNumber, serverTime)
                .getPendingUpdates());

        reminderView.changedFilterButton.setVisibility(View.INVISIBLE);
    }

}
