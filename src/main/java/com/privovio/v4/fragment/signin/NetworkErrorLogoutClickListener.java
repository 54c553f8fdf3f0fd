/*
 * Forwards a click on the logout label to the host activity's onLogout, looking the activity up
 * through the fragment at click time.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class NetworkErrorLogoutClickListener implements View.OnClickListener {
    final NetworkErrorFragment fragment;

    NetworkErrorLogoutClickListener(final NetworkErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().onLogout();
    }
}
