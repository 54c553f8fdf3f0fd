/*
 * Service callback that starts the subscription only when the service reports it is not
 * subscribed, so an existing subscription is left alone.
 */
package com.privovio.v4.activity;

import com.caltanix.android.framework.ServiceCallback;
import com.privovio.v4.data.cloud.service.NestService;

class LoginServiceEnsurer implements ServiceCallback {
    final LoginActivity activity;

    LoginServiceEnsurer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceAvailable(NestService service) {
        if (!service.isSubscribed()) {
            service.startSubscription();
        }
    }
}
