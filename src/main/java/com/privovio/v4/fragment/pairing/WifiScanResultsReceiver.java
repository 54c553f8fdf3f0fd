/*
 * One-shot receiver for Wi-Fi scan results: on the results broadcast it unregisters itself, clears
 * the owner's registration flag so WifiScanStarter can register it again, and passes the current
 * scan results to the controller, which leads to onScanResults.
 */
package com.privovio.v4.fragment.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.WifiUtils;

class WifiScanResultsReceiver extends BroadcastReceiver {

    final PairingFragment owner;

    WifiScanResultsReceiver(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            AndroidUtils.unregisterReceiverSafely(owner.appContext, this);
            owner.receiverRegistered = false;
            owner.controller.sendScanResults(WifiUtils.getScanResults());
        }
    }
}
