package com.privovio.v4.fragment.signin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignUpEditorActionListener implements TextView.OnEditorActionListener {
    final SignUpFragment owner;

    SignUpEditorActionListener(SignUpFragment signUpFragment) {
        this.owner = signUpFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions, or a disabled sign-up button, return false so default handling goes on.
        if (actionId != EditorInfo.IME_ACTION_GO || !this.owner.signUpButton.isEnabled()) {
            return false;
        }
        this.owner.submit();
        return true;
    }
}
