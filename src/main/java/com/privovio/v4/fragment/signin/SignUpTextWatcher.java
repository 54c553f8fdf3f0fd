package com.privovio.v4.fragment.signin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shared by the three sign-up fields: any change re-checks whether the sign-up button is enabled.
 */
class SignUpTextWatcher implements TextWatcher {
    final SignUpFragment owner;

    SignUpTextWatcher(SignUpFragment signUpFragment) {
        this.owner = signUpFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateSubmitEnabled();
    }
}
