/*
 * Passes the fabric configuration bytes returned by the device straight to the pairing fragment's
 * controller as ready data. An error is reported as a data failure instead.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class FabricConfigCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    FabricConfigCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onGetFabricConfigComplete(byte[] fabricConfig) {
        this.fragment.controller.sendDataReady(fabricConfig);
    }

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendDataFailure(ex);
    }
}
