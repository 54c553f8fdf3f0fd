package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the host activity of PrepareDeviceFragment.
 */
public interface PrepareDeviceActions {

    /**
     * The user has indicated they have prepared their device and are ready to continue.
     */
    void onContinueRequested();

    /**
     * The user has asked for help.
     */
    void onHelpRequested();
}
