/*
 * Holds one thermostat update request. When run from the controller's handler, or directly by
 * release, it logs a temperature-change analytics event and hands the request to Main's queue.
 */
package com.privovio.v4.widget.thermozilla;

import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.cloud.service.Request;

class PendingSetpointUpdate
        implements Runnable
{
    final ThermozillaController owner;
    private Request request;

    public PendingSetpointUpdate(ThermozillaController ownerController,
                                 Request request)
    {
        owner = ownerController;
        this.request = request;
    }

    @Override
    public void run() {
        AnalyticsTracker.getInstance()
                        .trackEvent(AnalyticsEvent.create("Thermostat", "TemperatureChanged"));
        Main.instance.enqueueRequest(this.request);
        // Clearing the owner's reference marks nothing as pending, so a later release does not
        // send this request a second time.
        owner.pendingRequest = null;
    }

}
