package com.privovio.v4.data.account;

import com.privovio.v4.data.cz.automation.DataItem;

/**
 * Callback receiving the changed DataItem as its only argument.
 */
public interface DeviceListener {
    void onChanged(DataItem data);
}
