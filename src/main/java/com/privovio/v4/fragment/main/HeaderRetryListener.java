/*
 * Routes a click to the host's onBackClicked, the same action HeaderRefreshListener takes.
 */
package com.privovio.v4.fragment.main;

import android.view.View;

class HeaderRetryListener implements View.OnClickListener {
    final MainHeaderFragment header;

    HeaderRetryListener(MainHeaderFragment header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.getCallbacks().onBackClicked();
    }
}
