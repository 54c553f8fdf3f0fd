/*
 * Submits the login form when the sign-in button is tapped, with no check of its own.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginFragment owner;

    LoginSubmitClickListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.submit();
    }
}
