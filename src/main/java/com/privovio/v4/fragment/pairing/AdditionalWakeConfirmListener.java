/*
 * Callback a host implements to learn that waking the additional device was confirmed.
 */
package com.privovio.v4.fragment.pairing;

public interface AdditionalWakeConfirmListener {
    void onAdditionalWakeConfirmed();
}
