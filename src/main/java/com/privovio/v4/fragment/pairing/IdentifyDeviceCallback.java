/*
 * Passes the descriptor returned when the device is identified to the pairing fragment's
 * controller. An identification error is sent through sendOnFailure, so the controller decides how
 * the pairing flow reacts.
 */
package com.privovio.v4.fragment.pairing;

import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class IdentifyDeviceCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    IdentifyDeviceCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onIdentifyDeviceComplete(WeaveDeviceDescriptor weaveDeviceDescriptor) {
        this.fragment.controller.sendDeviceDescriptor(weaveDeviceDescriptor);
    }

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendOnFailure(ex);
    }
}
