/*
 * Runnable that calls rendezvousWithPairingCode on its owning pairing fragment when run.
 */
package com.privovio.v4.fragment.pairing;

class PairingSuccessTask implements Runnable {

    final PairingFragment owner;

    PairingSuccessTask(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rendezvousWithPairingCode();
    }
}
