/*
 * Waits on the local broadcast manager for the reachability state change. It then unregisters
 * itself and asks the alert to finish.
 */
package com.privovio.v4.fragment.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ReachabilityReceiver extends BroadcastReceiver {

    /*package*/
    final Context appContext;
    /*package*/
    final ReachabilityAlert fragment;

    /*package*/ ReachabilityReceiver(ReachabilityAlert alert, Context context) {
        this.fragment = alert;
        this.appContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("REACHABILITY_STATE_CHANGED".equals(intent.getAction())) {
            // Unregistered before the callback, with the same app context used for registration,
            // so a later broadcast cannot call finishIfReachable a second time.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
            fragment.finishIfReachable();
        }
    }
}
