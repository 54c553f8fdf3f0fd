/*
 * Starts one Wi-Fi scan when the connector's handler runs it. It records the start time first so
 * that scheduleScan can space the next scan from it.
 */
package com.privovio.v4.utils.pairing;

import android.os.SystemClock;

class ScanStartTask implements Runnable {

    final SsidConnector connector;

    ScanStartTask(SsidConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        connector.lastScanTime = SystemClock.uptimeMillis();
        connector.wifiManager.startScan();
    }
}
