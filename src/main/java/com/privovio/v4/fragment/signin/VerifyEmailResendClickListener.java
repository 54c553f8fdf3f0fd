/*
 * Forwards a click on the resend button to the host activity's resendVerification, resolving the
 * activity through the fragment each time.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class VerifyEmailResendClickListener implements View.OnClickListener {
    final VerifyEmailFragment fragment;

    VerifyEmailResendClickListener(final VerifyEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().resendVerification();
    }
}
