/*
 * Runnable that calls startAccountService on its owning pairing fragment when run.
 */
package com.privovio.v4.fragment.pairing;

/* package */ class PairingStepTask implements Runnable {

    final PairingFragment owner;

    PairingStepTask(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startAccountService();
    }
}
