/*
 * Wraps a call to the activity's startRendezvous so it can be posted or scheduled as a Runnable.
 */
package com.privovio.v4.activity;

class PairingRefreshRunnable implements Runnable {

    final TopazPairingActivity activity;

    PairingRefreshRunnable(TopazPairingActivity topazPairingActivity) {
        this.activity = topazPairingActivity;
    }

    @Override
    public void run() {
        this.activity.startRendezvous();
    }
}
