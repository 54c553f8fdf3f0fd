/*
 * Callback interface whose single method receives changed UserSettings.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.UserSettings;

public interface UserListener {
    void onUserSettingsChanged(UserSettings user);
}
