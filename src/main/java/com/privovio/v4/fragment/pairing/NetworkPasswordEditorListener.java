/*
 * Submits the Wi-Fi password when the soft keyboard's Go action fires, forwarding the action to
 * NetworkPasswordFragment.submitPassword.
 */
package com.privovio.v4.fragment.pairing;

import android.view.KeyEvent;
import android.widget.TextView;

class NetworkPasswordEditorListener
        implements TextView.OnEditorActionListener {


    final NetworkPasswordFragment fragment;

    NetworkPasswordEditorListener(NetworkPasswordFragment networkPasswordFragment) {
        this.fragment = networkPasswordFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only IME_ACTION_GO is consumed. Returning false for any other action leaves it to the
        // TextView's default handling.
        boolean consumed = false;
        switch (i) {
            case android.view.inputmethod.EditorInfo.IME_ACTION_GO:
                fragment.submitPassword();
                consumed = true;
                break;
            default:
                // Ignore other action types
                break;
        }
        return consumed;
    }
}
