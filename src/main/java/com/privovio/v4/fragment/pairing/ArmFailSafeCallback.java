/*
 * Passes the result of arming the fail-safe to the pairing fragment's controller. Completion
 * signals that connecting has started, and any error is sent as a general failure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class ArmFailSafeCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    ArmFailSafeCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onArmFailSafeComplete() {
        this.fragment.controller.sendConnectStarted();
    }

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendFailure(ex);
    }
}
