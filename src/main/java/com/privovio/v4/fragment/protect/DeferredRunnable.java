package com.privovio.v4.fragment.protect;

/**
 * Lets a Runnable hold the fragment and call its runDeferred.
 */
class DeferredRunnable implements Runnable {
    final ProtectHomeFragment owner;

    DeferredRunnable(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runDeferred();
    }
}
