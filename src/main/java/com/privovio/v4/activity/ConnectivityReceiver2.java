/*
 * Reacts to connectivity broadcasts by reading the active network and sending the user to the
 * login screen with a network error when no network is connected.
 */
package com.privovio.v4.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privovio.v4.data.cloud.service.ResponseCode;

class ConnectivityReceiver2 extends BroadcastReceiver {

    final NestFragmentActivity activity;
    private ConnectivityManager connectivityManager;

    ConnectivityReceiver2(NestFragmentActivity nestFragmentActivity) {
        this.activity = nestFragmentActivity;
    }

    /**
     * The system service is looked up on the first broadcast and cached in the field for every
     * later one.
     */
    private void ensureConnectivityManager(Context context) {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ensureConnectivityManager(context);
        NetworkInfo ni = this.connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so a missing network and a
        // disconnected one are handled the same way.
        if (ni == null || !ni.isConnected()) {
            LoginActivity.launchWithNetworkError(this.activity, ResponseCode.FAILURE_500);
        }
    }
}
