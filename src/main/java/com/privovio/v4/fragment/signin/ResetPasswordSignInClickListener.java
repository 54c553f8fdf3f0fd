/*
 * When the sign-in label is clicked, asks the host activity to tryPopBackStackImmediate, resolving
 * the activity through the fragment each time.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class ResetPasswordSignInClickListener implements View.OnClickListener {
    final ResetPasswordFragment fragment;

    ResetPasswordSignInClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().tryPopBackStackImmediate();
    }
}
