/*
 * Callback pair used to report whether a device setup step completed or failed.
 */
package com.privovio.v4.fragment.pairing;

public interface DeviceSetupListener {

    void onStepComplete();

    void onStepFailed();
}
