/*
 * Host callback that receives a pairing code entered by the user.
 */
package com.privovio.v4.fragment.pairing;

public interface PairingCodeListener {
    void onPairingCodeEntered(String code);
}
