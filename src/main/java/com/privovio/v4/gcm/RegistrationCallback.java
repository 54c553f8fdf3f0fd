/*
 * Sets GcmRegistrar.registered from the status of a notification registration request: true for
 * 200, 201 or 202 and false for any other, so a failed send is retried on the next register call.
 */
package com.privovio.v4.gcm;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResultListener;

final class RegistrationCallback implements ResultListener {

    @Override
    public void onResult(final CZResponse response) {

        switch (response.getStatus()) {
            case SUCCESS_200:
            case SUCCESS_201:
            case SUCCESS_202:
                GcmRegistrar.registered = true;
                break;
            default:
                GcmRegistrar.registered = false;
                break;
        }
    }
}
