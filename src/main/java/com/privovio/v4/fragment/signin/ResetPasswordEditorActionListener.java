/*
 * Lets the keyboard's Go action submit the reset form, but only while the reset button is enabled,
 * that is, while the email field is non-empty.
 */
package com.privovio.v4.fragment.signin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ResetPasswordFragment fragment;

    ResetPasswordEditorActionListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(
            final TextView v,
            final int actionId,
            final KeyEvent event) {

        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (fragment.resetButton.isEnabled()) {
                fragment.submit();
                handled = true;
            }
        }
        // Returning false for other actions, or while the button is disabled, leaves the event to
        // the default handling.
        return handled;
    }
}
