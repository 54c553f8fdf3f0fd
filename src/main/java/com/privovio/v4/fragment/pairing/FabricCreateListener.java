/*
 * Creates a fabric on the device, guarded by a 90-second timeout and limited recovery.
 * createFabric arms FabricTimeoutRunnable and then starts beginCreateFabric. Success, or an
 * isProfileStatus5_1 error, cancels the timeout and asks the controller to poll for pairing. An
 * isProfileStatusInGroup4050B error starts a rendezvous with the pairing code, at most three
 * times, and the rendezvous completion calls createFabric again. An isProfileStatus0_64 error
 * reruns createFabric after 2 seconds through FabricRetryRunnable, and any other error cancels the
 * timeout and reports sendInitFailure.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Handler;

import com.privovio.v4.utils.WeaveErrors;
import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class FabricCreateListener extends CompletionHandlerAdapter {

    /*package*/ final PairingFragment pairingFragment;

    private Handler handler;
    /**
     * Counts rendezvous attempts and is never reset, so reconnects happen only at counts 0, 1 and
     * 2, three in the listener's whole life.
     */
    private int retryCount;
    private Runnable timeoutRunnable = new FabricTimeoutRunnable(this);
    private Runnable retryRunnable = new FabricRetryRunnable(this);

    FabricCreateListener(PairingFragment pairingFragment) {
        this.handler = new Handler();
        this.pairingFragment = pairingFragment;
        this.retryCount = 0;
    }

    public void createFabric() {
        try {
            // Removing before posting leaves one pending timeout, so each call, retries included,
            // restarts the full 90000 ms window instead of stacking timers.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 90000);
            pairingFragment.deviceManager.beginCreateFabric();
        } catch (Exception ex) {
            pairingFragment.controller.sendInitFailure(ex);
        }
    }

    @Override
    public void onCreateFabricComplete() {
        finishFabricCreation();
    }

    @Override
    public void onRendezvousDeviceComplete() {
        createFabric();
    }

    @Override
    public void onError(Throwable ex) {
        if (WeaveErrors.isProfileStatusInGroup4050B(ex) && retryCount < 3) {
            new StringBuilder("Lost connection during Create Fabric. Attempting to rendezvous with pairing code ")
                    .append(pairingFragment.pairingCode);
            retryCount++;
            try {
                pairingFragment.deviceManager.beginRendezvousDevice(pairingFragment.pairingCode);
            } catch (Exception ex2) {
                pairingFragment.controller.sendInitFailure(ex2);
            }
        } else {
            if (WeaveErrors.isProfileStatus0_64(ex)) {
                handler.postDelayed(retryRunnable, 2000);
            } else if (WeaveErrors.isProfileStatus5_1(ex)) {
                finishFabricCreation();
            } else {
                new StringBuilder("Unable to Create Fabric. ").append(ex.toString());
                handler.removeCallbacks(timeoutRunnable);
                reportFabricError(ex);
            }
        }
    }

    private void finishFabricCreation() {
        handler.removeCallbacks(timeoutRunnable);
        pairingFragment.controller.sendPairingPoll();
    }

    /*package*/ final void reportFabricError(Throwable ex) {
        pairingFragment.controller.sendInitFailure(ex);
    }
}
