/*
 * Listener that chains two account calls. A 200 reply unregisters the service with GcmRegistrar,
 * then asks the service to send a tier delete for the stored session key, passing on the original
 * callback. Any other reply goes straight to that callback when one exists.
 */
package com.privovio.v4.data.cloud.service;

import com.privovio.v4.data.account.Tier;
import com.privovio.v4.gcm.GcmRegistrar;

class SuccessCallback implements ResultListener {
    final ResultListener callback;
    final NestService service;
    final String sessionKey;
    final Tier tier;

    SuccessCallback(NestService service, Tier tier, String sessionKey, ResultListener callback) {
        this.service = service;
        this.tier = tier;
        this.sessionKey = sessionKey;
        this.callback = callback;
    }

    public void onResult(CZResponse result) {
        switch (result.getStatus()) {
            case SUCCESS_200:
                GcmRegistrar.unregister(this.service);
                this.service.handleRequest(ApiRequest.forTierDelete(this.tier, this.sessionKey, this.callback));
                return;
            default:
                if (this.callback != null) {
                    this.callback.onResult(result);
                    return;
                }
                return;
        }
    }
}
