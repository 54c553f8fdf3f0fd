/*
 * Starts a Wi-Fi scan and makes sure the owner's results receiver is listening for its outcome.
 */
package com.privovio.v4.fragment.pairing;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.privovio.v4.utils.WifiUtils;

class WifiScanStarter implements Runnable {

    final PairingFragment owner;

    WifiScanStarter(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WifiManager wifi = WifiUtils.getWifiManager();
        wifi.startScan();

        // The flag keeps the receiver from being registered twice; one receiver object is created
        // on first use and reused after that.
        if (!owner.receiverRegistered) {

            if (owner.scanReceiver == null) {
                owner.scanReceiver = new WifiScanResultsReceiver(owner);
            }

            // Without an application context nothing is registered and the flag stays false, so a
            // later run tries again.
            if (owner.appContext != null) {
                owner.receiverRegistered = true;
                IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                owner.appContext.registerReceiver(owner.scanReceiver, filter);
            }
        }
    }
}
