/*
 * Enter-key handler that submits the fragment's current entry text; it consumes the key even when
 * empty text is ignored.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.EnterKeyListener;

class SsidKeyListener extends EnterKeyListener {

    final NetworkSsidFragment fragment;

    SsidKeyListener(NetworkSsidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEnterPressed() {
        fragment.submitSsid(fragment.entry.getText().toString());
        return true;
    }
}
