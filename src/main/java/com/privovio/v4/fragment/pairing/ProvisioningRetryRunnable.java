/*
 * Asks again for the last network provisioning result after the retry delay, sending any exception
 * thrown while starting the request back to the owner's onError.
 */
package com.privovio.v4.fragment.pairing;

class ProvisioningRetryRunnable implements Runnable {

    private final NetworkCopyListener owner;

    /*package*/ ProvisioningRetryRunnable(NetworkCopyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.pairingFragment.deviceManager.beginGetLastNetworkProvisioningResult();
        } catch (Exception ex) {
            owner.onError(ex);
        }
    }
}
