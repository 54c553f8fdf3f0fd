/*
 * Handles the result of a rendezvous with the device. Success is reported and resets the retry
 * counter. An error that WeaveErrors.isErrorCode2022 matches is retried up to eight times, 500 ms
 * apart, through the fragment's PairingSuccessTask. Any other error, or that error after eight
 * retries, is reported as a rendezvous failure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.WeaveErrors;
import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class RendezvousCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;
    /**
     * The count belongs to this callback instance and is shared across retries for as long as the
     * instance is reused.
     */
    private int retryCount = 0;

    RendezvousCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onRendezvousDeviceComplete() {
        fragment.controller.sendRendezvousComplete();
        retryCount = 0;
    }

    @Override
    public void onError(Throwable ex) {
        // With a retryCount of 7, the error is retried as attempt 8. With 8, it is reported and
        // the count is reset to 0, so a later rendezvous starts fresh.
        if (!WeaveErrors.isErrorCode2022(ex) || this.retryCount >= 8) {
            this.retryCount = 0;
            networkPicker_reportErrorInternal(ex);
            return;
        }
        this.retryCount += 1;
        new StringBuilder("OS Error 22: Invalid Argument during rendezvous. Retry attempt ")
                .append(this.retryCount)
                .append(" of 8");
        // The task is created once and reused, so each retry posts the same runnable.
        if (this.fragment.timeoutRunnable == null) {
            this.fragment.timeoutRunnable = new PairingSuccessTask(this.fragment);
        }
        this.fragment.mainHandler.postDelayed(this.fragment.timeoutRunnable, 500L);
    }

    private void networkPicker_reportErrorInternal(Throwable ex) {
        fragment.controller.sendRendezvousFailure(ex);
    }
}
