package com.privovio.v4.fragment.signin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment owner;

    LoginEditorActionListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action, or a disabled sign-in button, returns false so default handling
        // goes on.
        if (actionId != EditorInfo.IME_ACTION_GO || !this.owner.signInButton.isEnabled()) {
            return false;
        }
        this.owner.submit();
        return true;
    }
}
