/*
 * Forwards each user settings change to the login activity, which routes the flow by the updated
 * account state.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.account.UserListener;
import com.privovio.v4.data.automation.UserSettings;

class LoginDataListener implements UserListener {
    final LoginActivity activity;

    LoginDataListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSettingsChanged(UserSettings updatedUser) {
        activity.routeByAccountState(updatedUser);
    }
}
