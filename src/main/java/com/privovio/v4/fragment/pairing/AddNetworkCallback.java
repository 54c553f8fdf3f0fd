/*
 * Passes the result of adding a network to the pairing fragment's controller. A completed add
 * sends the new network id on, and any error is reported as a register failure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class AddNetworkCallback extends CompletionHandlerAdapter {

    final PairingFragment fragment;

    AddNetworkCallback(PairingFragment fragment) {this.fragment = fragment;}

    @Override
    public void onAddNetworkComplete(long networkId) {
        fragment.controller.sendElapsed(networkId);
    }

    @Override
    public void onError(Throwable ex) {
        fragment.controller.sendRegisterFailure(ex);
    }
}
