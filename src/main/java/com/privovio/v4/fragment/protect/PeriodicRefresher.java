/*
 * Runnable that refreshes the last-test text and device rows from the fragment's stored deviceList
 * and reposts itself every 30 seconds; with no devices it stops rescheduling.
 */
package com.privovio.v4.fragment.protect;

class PeriodicRefresher implements Runnable {
    final ProtectHomeFragment owner;

    PeriodicRefresher(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.deviceList != null && owner.deviceList.size() != 0) {
            owner.updateLastTestDate(owner.deviceList);
            owner.updateDeviceList(owner.deviceList);
            owner.handler.postDelayed(this, 30000L);
        }
    }
}
