/*
 * Service callback that starts the subscription whenever the service becomes available, without
 * the isSubscribed check LoginServiceEnsurer makes.
 */
package com.privovio.v4.activity;

import com.caltanix.android.framework.ServiceCallback;
import com.privovio.v4.data.cloud.service.NestService;

class LoginServiceStarter implements ServiceCallback {
    final LoginActivity activity;

    LoginServiceStarter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceAvailable(NestService service) {
        service.startSubscription();
    }
}
