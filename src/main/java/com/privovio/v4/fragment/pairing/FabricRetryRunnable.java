/*
 * Reruns createFabric on its owner when the owner's handler fires it after the retry delay.
 */
package com.privovio.v4.fragment.pairing;

class FabricRetryRunnable implements Runnable {

    private final FabricCreateListener owner;

    /*package*/ FabricRetryRunnable(FabricCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.createFabric();
    }
}
