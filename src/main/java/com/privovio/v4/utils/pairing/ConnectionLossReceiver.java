/*
 * Abstract receiver that checks the active network on each broadcast. Once no network is connected
 * or connecting, it unregisters itself and calls the subclass hook onConnectionLost. Subclasses
 * supply only that hook, and registration is left to the caller.
 */
package com.privovio.v4.utils.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privovio.v4.utils.AndroidUtils;

public abstract class ConnectionLossReceiver extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;

    public ConnectionLossReceiver(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo activeNetwork = this.connectivityManager.getActiveNetworkInfo();
        // A null active network counts as lost, as does a reported network that is neither
        // connected nor connecting.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            // Unregistering before the callback means no later broadcast reaches this receiver, so
            // one loss yields one onConnectionLost call per registration.
            AndroidUtils.unregisterReceiverSafely(context, this);
            onConnectionLost();
        }
    }

    protected abstract void onConnectionLost();
}
