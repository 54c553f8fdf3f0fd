package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.StructureHistory;

/**
 * Callback receiving the changed StructureHistory as its only argument.
 */
public interface DeviceListener {
    void onStructureHistoryChanged(StructureHistory data);
}
