/*
 * Passes the result of setting rendezvous mode to the pairing controller. Completion is reported
 * as the network being configured, and any error as a wait failure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class RendezvousModeCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    RendezvousModeCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendWaitFailure(ex);
    }

    @Override
    public void onSetRendezvousModeComplete() {
        this.fragment.controller.sendNetworkConfigured();
    }
}
