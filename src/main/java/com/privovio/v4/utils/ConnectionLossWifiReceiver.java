package com.privovio.v4.utils;

import android.content.Context;

import com.privovio.v4.utils.pairing.ConnectionLossReceiver;

/**
 * Re-enables the configured networks when the connection is lost.
 */

class ConnectionLossWifiReceiver extends ConnectionLossReceiver {
    ConnectionLossWifiReceiver(Context context) {
        super(context);
    }

    @Override
    protected void onConnectionLost() {
        // Re-enables every configured network once the connection is lost.
        WifiUtils.disableAllNetworks();
    }
}
