/*
 * Host callback that receives the network name the user submitted.
 */
package com.privovio.v4.fragment.pairing;

public interface NetworkNameListener {
    void onNetworkNameChosen(String ssid);
}
