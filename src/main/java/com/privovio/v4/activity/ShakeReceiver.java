/*
 * On a shake broadcast, and only while shake detection is enabled, stops the activity's shake
 * detector and shares a snapshot through SnapshotEmailSender.
 */
package com.privovio.v4.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privovio.v4.snapshot.SnapshotEmailSender;

class ShakeReceiver extends BroadcastReceiver {

    final NestFragmentActivity activity;

    ShakeReceiver(NestFragmentActivity nestFragmentActivity) {
        this.activity = nestFragmentActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static flag is checked first, so while it is false every broadcast is ignored,
        // whatever its action.
        if (NestFragmentActivity.shakeDetectionEnabled && intent != null && "com.privovio.v4.snapshot.ShakeDetector.ACTION_SHAKE_EVENT".equals(intent.getAction())) {
            this.activity.shakeDetector.stop();
            new SnapshotEmailSender(this.activity).shareSnapshot();
        }
    }
}
