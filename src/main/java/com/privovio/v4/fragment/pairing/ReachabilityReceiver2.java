/*
 * Waits for one REACHABILITY_STATE_CHANGED local broadcast and uses its REACHABILITY_STATUS flag
 * to choose the next pairing step. True starts the controller, while false or a missing flag
 * starts rendezvous.
 */
package com.privovio.v4.fragment.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ReachabilityReceiver2 extends BroadcastReceiver {
    final PairingFragment fragment;

    ReachabilityReceiver2(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("REACHABILITY_STATE_CHANGED".equals(action)) {
            // The receiver unregisters before acting, so only the first matching broadcast drives
            // the flow; broadcasts with other actions leave it registered.
            LocalBroadcastManager.getInstance(this.fragment.appContext).unregisterReceiver(this);
            if (intent.getBooleanExtra("REACHABILITY_STATUS", false)) {
                this.fragment.controller.sendStart();
            } else {
                this.fragment.controller.sendRendezvousStart();
            }
        }
    }
}
