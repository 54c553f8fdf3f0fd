package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the network list screen.
 */
public interface PairingSelectionListener extends NetworkListCallbacks {
}
