package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host for the screen about the phone's automatic network switch.
 */
public interface PairingHelpListener extends WifiSettingsErrorListener {
}
