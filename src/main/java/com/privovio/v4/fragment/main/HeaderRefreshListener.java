package com.privovio.v4.fragment.main;

import android.view.View;

/**
 * A click on the header collapses through the host callback, the same as HeaderRetryListener.
 */
class HeaderRefreshListener implements View.OnClickListener {
    final MainHeaderFragment header;

    HeaderRefreshListener(MainHeaderFragment header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.getCallbacks().onBackClicked();
    }
}
