/*
 * Feeds each batch of Wi-Fi scan results into SelectDeviceFragment's list and schedules the next
 * scan two seconds later, so scanning repeats while the receiver stays registered. Setting
 * hasReceivedResults lets the fragment refill the list from cached results when it starts again.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.privovio.v4.utils.pairing.WiFiScanReceiver;

import java.util.List;

class ScanResultsReceiver extends WiFiScanReceiver {

    final SelectDeviceFragment fragment;

    ScanResultsReceiver(SelectDeviceFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onScanResults(List<ScanResult> results)
    {
        fragment.hasReceivedResults = true;
        fragment.adapter.updateResults(fragment.filterOpenNetworks(results));
        fragment.handler.postDelayed(fragment.scanRunnable, 2000);
    }
}
