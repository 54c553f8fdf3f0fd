/*
 * Receives the outcome of an SsidConnector attempt, together with the target SSID.
 */
package com.privovio.v4.utils.pairing;

public interface SsidConnectionListener {

    void onSsidConnected(String ssid);

    void onSsidFailed(String ssid);

}
