/*
 * Forwards a click on the logout label to the host activity's onLogout, resolving the activity
 * through the fragment each time.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class VerifyEmailLogoutClickListener implements View.OnClickListener {
    final VerifyEmailFragment fragment;

    VerifyEmailLogoutClickListener(final VerifyEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().onLogout();
    }
}
