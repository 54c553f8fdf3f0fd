/*
 * Handles the result of unregistering the service: completion sends a reset through the fragment's
 * controller, and any reported error goes to sendTestFailure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class UnregisterServiceListener extends CompletionHandlerAdapter {

    /*package*/ final PairingFragment pairingFragment;

    UnregisterServiceListener(PairingFragment pairingFragment) {
        this.pairingFragment = pairingFragment;
    }

    @Override
    public void onUnregisterServiceComplete() {
        pairingFragment.controller.sendReset();
    }

    @Override
    public void onError(Throwable error) {
        pairingFragment.controller.sendTestFailure(error);
    }
}
