package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the screen shown when the existing device cannot be reached.
 */
public interface PairingRendezvousListener extends ExistingDeviceListener {
}
