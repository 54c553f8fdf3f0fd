/*
 * Forwards a click on the change-email label to the host activity's changeEmail, resolving the
 * activity through the fragment each time.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class VerifyEmailChangeClickListener implements View.OnClickListener {
    final VerifyEmailFragment fragment;

    VerifyEmailChangeClickListener(final VerifyEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().changeEmail();
    }
}
