/*
 * Submits the sign-up form when the sign-up button is tapped, with no check of its own.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class SignUpSubmitClickListener implements View.OnClickListener {
    final SignUpFragment owner;

    SignUpSubmitClickListener(SignUpFragment signUpFragment) {
        this.owner = signUpFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.submit();
    }
}
