/*
 * Exposes a readiness flag and a status text string.
 */
package com.privovio.v4.fragment.pairing;

public interface PairingStatusProvider {

    public boolean isReady();
    public String getStatusText();

}
