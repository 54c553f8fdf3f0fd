/*
 * A protect check task owned by DeckFragment. Each protect status it reports goes to the
 * fragment's onTopazDeviceChanged, the same path a cache Topaz update takes.
 */
package com.privovio.v4.fragment.main;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.utils.protectcheck.ProtectCheckTask;

class FragmentListener extends ProtectCheckTask {

    final DeckFragment owner;

    FragmentListener(DeckFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onProtectStatus(DeviceInfo deviceInfo) {
        this.owner.onTopazDeviceChanged(deviceInfo);
    }
}
