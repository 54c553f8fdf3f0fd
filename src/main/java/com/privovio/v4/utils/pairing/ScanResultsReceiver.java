/*
 * Checks each Wi-Fi scan results broadcast for the connector's target SSID. It either hands off to
 * SsidConnector.onSsidLocated or asks the connector to schedule another scan, which forms the
 * retry loop of the search phase.
 */
package com.privovio.v4.utils.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.privovio.v4.utils.WifiUtils;

import java.util.List;

class ScanResultsReceiver extends BroadcastReceiver {

    final SsidConnector connector;

    ScanResultsReceiver(SsidConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            new StringBuilder("Scan Results available: ").append(WifiUtils.getScanResults());
            if (hasMatchingSsid()) {
                connector.onSsidLocated();
            } else {
                // With no match the loop continues, and the next scan waits out the rest of the
                // two-second scan period.
                connector.scheduleScan();
            }
        }
    }

    /**
     * Compares each result's SSID with connector.ssid exactly and case-sensitively, without the
     * quote wrapping used by the connectivity check; results with a null SSID are skipped.
     */
    private boolean hasMatchingSsid() {
        List<ScanResult> scanResults = WifiUtils.getScanResults();
        for (ScanResult result : scanResults) {
            if (result.SSID != null && result.SSID.equals(connector.ssid)) {
                return true;
            }
        }
        return false;
    }
}
