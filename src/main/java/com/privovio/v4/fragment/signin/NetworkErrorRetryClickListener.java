/*
 * Forwards a click on the retry button to the host activity's retry, resolving the activity
 * through the fragment on each click.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class NetworkErrorRetryClickListener implements View.OnClickListener {
    final NetworkErrorFragment fragment;

    NetworkErrorRetryClickListener(final NetworkErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().retry();
    }
}
