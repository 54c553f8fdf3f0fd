/*
 * ShakeAccumulator posts this after its window delay; running it clears that accumulator's
 * collected samples.
 */
package com.privovio.v4.snapshot;

class ShakeResetRunnable implements Runnable {

    private final ShakeAccumulator owner;

    ShakeResetRunnable(ShakeAccumulator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}
