/*
 * Forwards a tap to retry2 on the listener returned by ObsoleteClientFragment's getListener.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ObsoleteClientFragment owner;

    RetryClickListener(ObsoleteClientFragment obsoleteClientFragment) {
        this.owner = obsoleteClientFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().retry2();
    }
}
