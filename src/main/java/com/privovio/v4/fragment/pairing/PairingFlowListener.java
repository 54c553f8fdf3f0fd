package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the screen that starts the setup.
 */
public interface PairingFlowListener extends PairingIntroListener {
}
