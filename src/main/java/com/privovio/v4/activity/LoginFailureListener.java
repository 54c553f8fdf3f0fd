/*
 * Maps a failed response code to the matching login-screen launch on the activity.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.ResponseListener;

class LoginFailureListener implements ResponseListener {

    final NestFragmentActivity activity;

    LoginFailureListener(NestFragmentActivity nestFragmentActivity) {
        this.activity = nestFragmentActivity;
    }

    @Override
    public void onStatus(ResponseCode code) {
        switch (code) {
            case FAILURE_434_OBSOLETE_CLIENT:
                LoginActivity.launchForObsoleteClient(this.activity);
                return;
            // Any of the three unauthorized codes clears the saved login before reopening the
            // login screen, so the user must sign in again.
            case FAILURE_401:
            case FAILURE_401_UNAUTHORIZED:
            case FAILURE_401_ACCESS_DENIED:
                AccountPrefs.clearLogin();
                LoginActivity.launch(this.activity);
                return;
            default:
                // Every other code, including any not listed above, opens the login screen with
                // that code as a network error.
                LoginActivity.launchWithNetworkError(this.activity, code);
                return;
        }
    }
}
