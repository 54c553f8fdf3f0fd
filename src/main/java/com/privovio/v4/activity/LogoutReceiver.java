/*
 * Finishes its activity when a local broadcast with the action "logout" arrives, unregistering
 * itself from LocalBroadcastManager first.
 */
package com.privovio.v4.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutReceiver extends BroadcastReceiver {

    final NestFragmentActivity activity;

    LogoutReceiver(NestFragmentActivity nestFragmentActivity) {
        this.activity = nestFragmentActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("logout".equals(intent.getAction())) {
            new StringBuilder("received logout event, finishing activity: ").append(this.activity.getClass().getName());
            // Once unregistered, a repeated logout broadcast no longer reaches this receiver, so
            // finish is called at most once per registration.
            android.support.v4.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            this.activity.finish();
        }
    }
}
