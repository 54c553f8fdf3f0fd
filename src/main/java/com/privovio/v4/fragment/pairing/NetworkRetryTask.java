/*
 * Delayed retry step posted by NetworkEnableCallback: it disables the connection monitor if a
 * failure was recorded, and otherwise fetches the last network provisioning result.
 */
package com.privovio.v4.fragment.pairing;

class NetworkRetryTask implements Runnable {

    final NetworkEnableCallback callback;

    NetworkRetryTask(NetworkEnableCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.monitorFailed) {
            callback.owner.deviceManager.beginDisableConnectionMonitor();
        } else {
            callback.owner.deviceManager.beginGetLastNetworkProvisioningResult();
        }
    }

}
