package com.privovio.v4.fragment.signin;

import android.view.View;

/**
 * Needs the fragment attached, as listener is only set in onAttach(Activity).
 */
class SignInClickListener implements View.OnClickListener {
    final SignUpFragment owner;

    SignInClickListener(SignUpFragment signUpFragment) {
        this.owner = signUpFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.listener.tryPopBackStackImmediate();
    }
}
