/*
 * Reports the result of joining an existing fabric to the pairing controller. Success is signalled
 * as scan complete, and any error as a connect failure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class JoinFabricCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    JoinFabricCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onJoinExistingFabricComplete() {
        this.fragment.controller.sendScanComplete();
    }

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendConnectFailure(ex);
    }
}
