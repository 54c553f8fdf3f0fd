package com.privovio.v4.fragment.signin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the reset button's enabled state in step with the email field.
 */
class EmailTextWatcher implements TextWatcher {
    final ResetPasswordFragment fragment;

    EmailTextWatcher(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateResetButtonState();
    }
}
