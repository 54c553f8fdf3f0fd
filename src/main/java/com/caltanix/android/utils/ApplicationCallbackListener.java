package com.caltanix.android.utils;

/**
 * Application event listener.
 */
public interface ApplicationCallbackListener {

    /**
     * Notifies listener that the first component has connected.
     */
    public void onFirstConnected();

    /**
     * Notifies listener that the last connected component has disconnected.
     */
    public void onAllDisconnected();
}
