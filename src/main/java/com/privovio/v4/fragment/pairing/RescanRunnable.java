/*
 * Posted by NetworkListFragment; each run stamps the rescan time and asks the host to rescan.
 */
package com.privovio.v4.fragment.pairing;

import android.os.SystemClock;

class RescanRunnable implements Runnable {

    final NetworkListFragment fragment;

    RescanRunnable(final NetworkListFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Stamped even when callbacks is null, so the ten-second spacing is still measured from
        // this run.
        fragment.lastScanTime = SystemClock.elapsedRealtime();

        if (fragment.callbacks != null) {
            fragment.callbacks.onRescanRequested();
        }
    }

}
