/*
 * Ends a NestSwitch notification pass, then applies any checked state that was deferred while
 * notifying.
 */
package com.privovio.v4.widget;

class NestSwitchRunnable implements Runnable {
    final NestSwitch owner;

    NestSwitchRunnable(NestSwitch ns) {
        owner = ns;
    }

    @Override
    public void run() {
        owner.notifying = false;
        if (owner.pendingRefresh) {
            owner.pendingRefresh = false;
            owner.setChecked(owner.pendingChecked);
        }
    }
}
