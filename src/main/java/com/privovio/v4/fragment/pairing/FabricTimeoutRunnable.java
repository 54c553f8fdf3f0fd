/*
 * Runs when fabric creation has gone 90000 ms without finishing: it closes the fragment's device
 * manager and reports a TimeoutException through the owner's init-failure path.
 */
package com.privovio.v4.fragment.pairing;

import java.util.concurrent.TimeoutException;

class FabricTimeoutRunnable implements Runnable {

    private final FabricCreateListener owner;

    /*package*/ FabricTimeoutRunnable(FabricCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no device manager, nothing is closed and no failure is reported.
        if (owner.pairingFragment.deviceManager != null) {
            owner.pairingFragment.deviceManager.close();
            TimeoutException ex = new TimeoutException(
                    "Timed out after 90000 ms trying to create fabric.");
            owner.reportFabricError(ex);
        }
    }
}
