/*
 * Submits the Wi-Fi password when Enter is pressed in the entry field, always reporting the key as
 * consumed.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.EnterKeyListener;

class NetworkPasswordKeyListener
        extends EnterKeyListener {

    final NetworkPasswordFragment fragment;

    NetworkPasswordKeyListener(NetworkPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEnterPressed() {
        fragment.submitPassword();
        return true;
    }
}
