/*
 * Handles the result of registering the service pairing account: success tells the fragment's
 * controller to start provisioning polling, and any error goes to sendProvisionFailure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class RegisterAccountListener extends CompletionHandlerAdapter {

    /*package*/ final PairingFragment pairingFragment;

    RegisterAccountListener(PairingFragment pairingFragment) {
        this.pairingFragment = pairingFragment;
    }

    @Override
    public void onRegisterServicePairAccountComplete() {
        pairingFragment.controller.sendProvisioningPoll();
    }

    @Override
    public void onError(Throwable error) {
        pairingFragment.controller.sendProvisionFailure(error);
    }
}
