package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the host activity of PrepareExistingDeviceFragment.
 */
public interface PrepareExistingDeviceActions {

    /**
     * The user has confirmed the existing device is prepared and wants to continue.
     */
    void onConnectExistingDevice();
}
