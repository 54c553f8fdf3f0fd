/*
 * Finds the newest protect test among a structure's topaz devices and, while that test is pending
 * or running, schedules a follow-up. The follow-up passes that device to onProtectStatus through
 * execute.
 */
package com.privovio.v4.utils.protectcheck;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.utils.DelayedTask;
import com.privovio.v4.widget.protectazilla.ProtectTestUtil;

public abstract class ProtectCheckTask extends DelayedTask {

    public ProtectCheckTask() {
        // Default delay of 120000 ms, matching the 120 s window that checkProtectState measures
        // against.
        super(120000L);
    }

    public void checkProtectState(final String structId) {
        final DeviceInfo latest = ProtectTestUtil.latestTest(DataCache.getTopazDevicesForStructure(structId));
        if (latest == null) {
            return;
        }

        switch (ProtectTestUtil.getTestState(latest)) {
            case PENDING_START:
            case IN_PROGRESS:
                long lastSeen = latest.getLastSeen();
                long serverTime = DataCache.getServerTimeSeconds();
                long diff = serverTime - lastSeen;
                // Waits out the rest of 120 s since the device was last seen; for example, last
                // seen 1000 with server time 1030 gives (120 - 30) * 1000 = 90000 ms.
                setDelayMillis((120 - diff) * 1000L);
                post(latest);
                break;
            default:
                break;
        }
    }

    @Override
    protected void execute(Object... objects) {
        onProtectStatus((DeviceInfo) objects[0]);
    }

    public abstract void onProtectStatus(final DeviceInfo status);
}
