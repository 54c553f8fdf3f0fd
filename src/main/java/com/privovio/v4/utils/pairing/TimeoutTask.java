/*
 * Runs SsidConnector.onTimedOut when the delay posted by scheduleTimeout expires.
 */
package com.privovio.v4.utils.pairing;

class TimeoutTask implements Runnable {

    final SsidConnector connector;

    TimeoutTask(SsidConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        connector.onTimedOut();
    }
}
