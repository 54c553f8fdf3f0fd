/*
 * When run, sets thermozilla.delayPending back to false; it keeps no state of its own, so one
 * instance can be posted repeatedly.
 */
package com.privovio.v4.widget.thermozilla;

class ClearTouchFlagRunnable implements Runnable {
    final Thermozilla thermozilla;

    ClearTouchFlagRunnable(Thermozilla thermozilla) {
        this.thermozilla = thermozilla;
    }

    @Override
    public void run() {
        this.thermozilla.delayPending = false;
    }
}
