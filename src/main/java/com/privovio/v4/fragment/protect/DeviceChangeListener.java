/*
 * Protect check task that answers every protect status result by re-running the owning fragment's
 * refreshStatus(), without using the DeviceInfo it receives.
 */
package com.privovio.v4.fragment.protect;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.utils.protectcheck.ProtectCheckTask;

class DeviceChangeListener extends ProtectCheckTask {
    final ProtectHomeFragment owner;

    DeviceChangeListener(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProtectStatus(DeviceInfo deviceInfo) {
        owner.refreshStatus();
    }
}
