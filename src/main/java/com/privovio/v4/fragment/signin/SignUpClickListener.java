/*
 * Sends a tap on the login screen's sign-up text to onSignUp of the activity's LoginListener.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class SignUpClickListener implements View.OnClickListener {
    final LoginFragment owner;

    SignUpClickListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().onSignUp();
    }
}
