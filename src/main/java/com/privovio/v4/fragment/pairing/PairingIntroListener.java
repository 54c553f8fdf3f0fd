/*
 * Host callback the intro screen calls from showExitDialog to request setup.
 */
package com.privovio.v4.fragment.pairing;

public interface PairingIntroListener {
    void onDiamondSetupRequested();
}
