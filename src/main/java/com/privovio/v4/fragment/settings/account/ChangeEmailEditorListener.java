/*
 * Submits the email change only for the IME Go action and returns true to consume it, even when
 * submitEmailChange fails validation. Any other action returns false, so the default editor
 * handling still runs.
 */
package com.privovio.v4.fragment.settings.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * This class listens for Go action selections
 */
class ChangeEmailEditorListener implements TextView.OnEditorActionListener {

    final ChangeEmailFragment changeEmailFragment;

    ChangeEmailEditorListener(ChangeEmailFragment changeEmailFragment) {
        this.changeEmailFragment = changeEmailFragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean done = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            changeEmailFragment.submitEmailChange();
            done = true;
        }
        return done;
    }

}
