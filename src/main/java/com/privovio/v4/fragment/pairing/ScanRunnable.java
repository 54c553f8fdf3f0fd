package com.privovio.v4.fragment.pairing;

class ScanRunnable implements Runnable {

    final SelectDeviceFragment fragment;

    ScanRunnable(SelectDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Uses the manager set in onStart(), which runs before the first scan.
        fragment.wifiManager.startScan();
    }
}
