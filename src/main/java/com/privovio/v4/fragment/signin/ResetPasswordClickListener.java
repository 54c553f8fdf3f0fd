/*
 * Submits the reset request when the reset button is clicked, by calling the fragment's submit.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {
    final ResetPasswordFragment fragment;

    ResetPasswordClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.submit();
    }
}
