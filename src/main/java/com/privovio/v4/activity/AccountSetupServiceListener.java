/*
 * Service callback used after account setup succeeds: once the service is available, it starts the
 * subscription without checking whether one is already running.
 */
package com.privovio.v4.activity;

import com.caltanix.android.framework.ServiceCallback;
import com.privovio.v4.data.cloud.service.NestService;

class AccountSetupServiceListener implements ServiceCallback {
    final AccountSetupFragment fragment;

    AccountSetupServiceListener(AccountSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceAvailable(NestService service) {
        service.startSubscription();
    }
}
