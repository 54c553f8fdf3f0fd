/*
 * Watches connectivity broadcasts until the device is connected over Wi-Fi to the SSID given to
 * the constructor, then unregisters itself. Each broadcast reads the active network from
 * ConnectivityManager and the current Wi-Fi info from WifiManager, builds diagnostic strings, and
 * compares the quote-stripped SSID with the expected one. Callers register it with the filter from
 * createIntentFilter.
 */
package com.privovio.v4.utils.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privovio.v4.utils.AndroidUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;
    /**
     * Expected SSID without surrounding quotes, compared case-sensitively by equals against the
     * stripped connected SSID.
     */
    private String networkSsid;
    private WifiManager wifiManager;

    public ConnectivityReceiver(Context context, String networkSsid) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.networkSsid = networkSsid;
    }


    // The log messages are built but never emitted.
    private void logNetworkState(NetworkInfo activeNetwork, WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            new StringBuilder("Wifi Supplicant State: ").append(wifiInfo.getSupplicantState().name());
        }
        if (activeNetwork != null) {
            new StringBuilder("Network State: ").append(activeNetwork.getDetailedState().name()).append(" Extra Info: ").append(activeNetwork.getExtraInfo());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("Received connectivity broadcast: ").append(intent.toString());
        NetworkInfo activeNetwork = this.connectivityManager.getActiveNetworkInfo();
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        logNetworkState(activeNetwork, wifiInfo);
        // Other active network types are ignored.
        if (activeNetwork != null && wifiInfo != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            // WifiInfo reports SSIDs wrapped in double quotes when they decode as UTF-8, so they
            // are stripped before the comparison.
            String connectedSSID = stripQuotes(wifiInfo.getSSID());
            new StringBuilder("Network: ").append(activeNetwork.getExtraInfo()).append(" mSSID: ").append(this.networkSsid).append(" Connected SSID: ").append(connectedSSID);
            // Both the SSID match and a fully connected state are required; a matching network
            // that is still connecting keeps the receiver registered until a later broadcast.
            if (this.networkSsid.equals(connectedSSID) && activeNetwork.isConnected()) {
                AndroidUtils.unregisterReceiverSafely(context, this);
            }
        }
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private static String stripQuotes(String ssid) {
        // The leading and trailing double quotes are removed independently, so a quoted Home
        // becomes Home, while a name with only a leading quote loses just that one character.
        return ssid == null ? null : ssid.substring(ssid.startsWith("\"") ? 1 : 0, ssid.endsWith("\"") ? ssid.length() - 1 : ssid.length());
    }
}
