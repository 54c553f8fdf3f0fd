/*
 * Sends a tap on the forgot-password text to the LoginListener taken from the login fragment's
 * activity.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment owner;

    ForgotPasswordClickListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().onForgotPassword();
    }
}
