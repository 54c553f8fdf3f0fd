/*
 * Callback interface whose single method receives a changed MessageCenter instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.MessageCenter;

public interface SensorListener {
    void onMessageCenterChanged(MessageCenter i_odie);
}
