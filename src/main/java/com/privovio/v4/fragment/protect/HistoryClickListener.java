/*
 * Opens the protect history screen for one device on click, passing the device's local id and
 * device key.
 */
package com.privovio.v4.fragment.protect;

import android.content.Intent;
import android.view.View;

import com.privovio.v4.activity.ProtectHistoryActivity;
import com.privovio.v4.data.account.DeviceInfo;

class HistoryClickListener implements View.OnClickListener {
    final ProtectEntryAdapter owner;
    final DeviceInfo item;

    HistoryClickListener(ProtectEntryAdapter owner, DeviceInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String structId = this.item.getLocalId();
        String deviceKey = this.item.getDeviceKey();
        Intent intent = ProtectHistoryActivity.createIntent(this.owner.context, structId, deviceKey);
        // If createIntent returns null, the click does nothing instead of starting an activity.
        if (intent != null) {
            this.owner.context.startActivity(intent);
        }
    }
}
