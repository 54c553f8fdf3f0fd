/*
 * Watches connectivity broadcasts while SsidConnector waits to join its target network. It calls
 * the connector's onConnected as soon as Wi-Fi reports being connected or connecting to that SSID.
 */
package com.privovio.v4.utils.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

class ConnectivityReceiver2 extends BroadcastReceiver {

    final SsidConnector connector;

    ConnectivityReceiver2(SsidConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the connector registers this receiver only for
        // CONNECTIVITY_ACTION.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (isConnectedToSsid()) {
                connector.onConnected();
            }
        }
    }

    /**
     * For example, connector ssid Cam matches only a reported "Cam". A null network or connection
     * info gives false instead of throwing, and a still-connecting state already counts as a
     * match.
     */
    private boolean isConnectedToSsid() {
        NetworkInfo networkInfo = connector.connectivityManager.getNetworkInfo(ConnectivityManager
                .TYPE_WIFI);
        WifiInfo wifiInfo = connector.wifiManager.getConnectionInfo();

        // The reported SSID is wrapped in double quotes.
        return networkInfo != null && networkInfo.isConnectedOrConnecting() && wifiInfo != null &&
                ("\"" + connector.ssid + "\"").equals(wifiInfo.getSSID());
    }
}
