/*
 * Passes the result of disarming the fail-safe to the pairing fragment's controller. Completion is
 * reported as the device having been discovered, and any error as a disable failure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class DisarmFailSafeCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    DisarmFailSafeCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onDisarmFailSafeComplete() {
        this.fragment.controller.sendDeviceDiscovered();
    }

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendDisableFailure(ex);
    }
}
