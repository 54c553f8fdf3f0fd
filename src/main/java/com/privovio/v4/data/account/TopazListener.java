/*
 * Callback interface whose single method receives a changed UserItem instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.UserItem;

public interface TopazListener {
    void onUserChanged(UserItem item);
}
