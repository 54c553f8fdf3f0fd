/*
 * Runnable that ReachabilityAlert posts to re-run finishIfReachable after its minimum display time
 * has passed.
 */
package com.privovio.v4.fragment.pairing;

class ReachabilityRunnable implements Runnable {

    /*package*/
    final ReachabilityAlert alert;

    /*package*/ReachabilityRunnable(ReachabilityAlert alert) {
        this.alert = alert;
    }

    @Override
    public void run() {
        this.alert.finishIfReachable();
    }
}
