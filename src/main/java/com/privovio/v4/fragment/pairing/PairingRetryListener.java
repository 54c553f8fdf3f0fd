package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the restart and wrong pairing code screens.
 */
public interface PairingRetryListener extends RestartErrorListener, WrongPairingCodeListener {
}
