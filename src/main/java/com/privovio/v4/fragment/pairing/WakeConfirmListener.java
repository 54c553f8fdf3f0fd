/*
 * Callback a host implements to learn that waking the first device was confirmed.
 */
package com.privovio.v4.fragment.pairing;

public interface WakeConfirmListener {
    void onWakeConfirmed();
}
