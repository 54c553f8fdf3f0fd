/*
 * Waits for a broadcast after which the active network reports connected, then unregisters itself
 * and does nothing else. The ConnectivityManager is fetched once, from the constructor's context.
 */
package com.privovio.v4.utils.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionAvailableReceiver extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;

    public ConnectionAvailableReceiver(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo activeNetwork = this.connectivityManager.getActiveNetworkInfo();
        // A missing network, or one that is still connecting, leaves the receiver registered for
        // the next broadcast.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            context.unregisterReceiver(this);
        }
    }
}
