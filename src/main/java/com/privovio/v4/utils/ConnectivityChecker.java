/*
 * One static query of ConnectivityManager that answers yes only when an active network exists and
 * is connected or connecting.
 */
package com.privovio.v4.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privovio.v4.data.account.Tier;

/**
 * Tells the sign-in screens whether a request to a tier can go out at all.
 */
public class ConnectivityChecker {

    /**
     * True when the device has a network that is connected or connecting. Every tier is reached
     * over the network, so the answer is the same for each.
     */
    public static boolean isNetworkAvailable(Context context, Tier tier) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service and the lack of an active network both end in false rather than
        // an exception.
        final NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
        // Connecting counts too, so a request may go out while the link is still coming up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
