/*
 * Host callback that RendezvousExistingErrorFragment calls from showExitDialog to retry.
 */
package com.privovio.v4.fragment.pairing;

public interface ExistingDeviceListener {
    void onExistingDeviceRetryRequested();
}
