/*
 * Callback through which the device list reports the chosen scan result.
 */
package com.privovio.v4.fragment.pairing;

import android.net.wifi.ScanResult;

public interface NetworkSelectListener
{
    void onNetworkSelected(ScanResult ssid);
}
