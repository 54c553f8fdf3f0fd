package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the Wi-Fi error screen.
 */
public interface PairingErrorListener extends WifiErrorListener {
}
