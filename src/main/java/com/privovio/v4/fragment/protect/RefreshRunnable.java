package com.privovio.v4.fragment.protect;

/**
 * Posted through the handler so repeated device updates can be merged and cancelled in onStop().
 */
class RefreshRunnable implements Runnable {
    final ProtectHomeFragment owner;

    RefreshRunnable(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshStatus();
    }
}
