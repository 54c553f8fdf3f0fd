/*
 * When the service becomes available, starts its subscription unless it already has one, so a
 * repeated callback does not start it twice.
 */
package com.privovio.v4.activity;

import com.caltanix.android.framework.ServiceCallback;
import com.privovio.v4.data.cloud.service.NestService;

class NestServiceStartListener implements ServiceCallback {

    final NestFragmentActivity activity;

    NestServiceStartListener(NestFragmentActivity nestFragmentActivity) {
        this.activity = nestFragmentActivity;
    }

    @Override
    public void onServiceAvailable(NestService service) {
        if (!service.isSubscribed()) {
            service.startSubscription();
        }
    }
}
