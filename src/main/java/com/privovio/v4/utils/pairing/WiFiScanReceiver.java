/*
 * Abstract receiver that requests a Wi-Fi scan as soon as it is constructed. On each scan-results
 * broadcast it passes the list from WifiUtils.getScanResults to the subclass hook onScanResults.
 * It never unregisters itself, so callers register it with createIntentFilter and remove it
 * themselves.
 */
package com.privovio.v4.utils.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.privovio.v4.utils.WifiUtils;

import java.util.List;

public abstract class WiFiScanReceiver extends BroadcastReceiver {
    private WifiManager wifiManager;

    public WiFiScanReceiver(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiManager.startScan();
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are ignored; results are fetched anew on every broadcast.
        onScanResults(WifiUtils.getScanResults());
    }

    public abstract void onScanResults(List<ScanResult> list);
}
