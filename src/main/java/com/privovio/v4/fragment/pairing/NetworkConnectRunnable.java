/*
 * Holds an SSID, a password and a WiFi security type so that running it later passes them
 * unchanged to the fragment's addNetwork; the fragment reference is held until then.
 */
package com.privovio.v4.fragment.pairing;

import nl.Weave.DeviceManager.WiFiSecurityType;

class NetworkConnectRunnable implements Runnable {

    /*package*/ final PairingFragment pairingFragment;

    private String ssid;
    private String password;
    private WiFiSecurityType securityType;

    NetworkConnectRunnable(PairingFragment pairingFragment, String ssid, String password,
            WiFiSecurityType securityType) {

        this.pairingFragment = pairingFragment;
        this.ssid = ssid;
        this.password = password;
        this.securityType = securityType;
    }

    @Override
    public void run() {
        pairingFragment.addNetwork(ssid, password, securityType);
    }
}
