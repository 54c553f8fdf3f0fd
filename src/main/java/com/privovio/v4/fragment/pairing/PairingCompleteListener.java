package com.privovio.v4.fragment.pairing;

/**
 * Actions for the completion screen: finish, or pair another device.
 */
public interface PairingCompleteListener {

    void onAddAnother();

    void onDone();
}
