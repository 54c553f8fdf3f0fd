/*
 * Submits the change-email form when the password field's keyboard sends the GO action, and
 * returns true to mark the action as handled. Any other action returns false so default handling
 * runs.
 */
package com.privovio.v4.fragment.signin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChangeEmailEditorActionListener implements TextView.OnEditorActionListener {
    final ChangeEmailFragment owner;

    ChangeEmailEditorActionListener(ChangeEmailFragment changeEmailFragment) {
        this.owner = changeEmailFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on IME_ACTION_GO without checking whether changeEmailButton is enabled.
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        this.owner.submit();
        return true;
    }
}
