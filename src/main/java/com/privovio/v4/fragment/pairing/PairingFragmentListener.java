package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the screen shown when the connection is lost.
 */
public interface PairingFragmentListener extends TimeoutErrorListener {
}
