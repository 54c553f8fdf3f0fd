/*
 * Records each row's expanded or collapsed state in the adapter's expandedStates map, keyed by
 * device key, so getView can restore it when the row is rebound or recycled.
 */
package com.privovio.v4.fragment.protect;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.widget.ExpandCollapseListener;

class ExpandListener implements ExpandCollapseListener {
    final ProtectEntryAdapter owner;
    final DeviceInfo item;

    ExpandListener(ProtectEntryAdapter owner, DeviceInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onOpen() {
        this.owner.expandedStates.put(this.item.getDeviceKey(), Boolean.valueOf(true));
    }

    @Override
    public void onClose() {
        this.owner.expandedStates.put(this.item.getDeviceKey(), Boolean.valueOf(false));
    }
}
