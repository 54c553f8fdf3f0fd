/*
 * Host callback the wrong pairing code screen uses to try again.
 */
package com.privovio.v4.fragment.pairing;

public interface WrongPairingCodeListener {
    void onTryAgainRequested();
}
