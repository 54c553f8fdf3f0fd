/*
 * Forwards a click on the more-info label to the host activity's showMoreInfo, resolving the
 * activity through the fragment on each click.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class NetworkErrorMoreInfoClickListener implements View.OnClickListener {
    final NetworkErrorFragment fragment;

    NetworkErrorMoreInfoClickListener(final NetworkErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getListener().showMoreInfo();
    }
}
