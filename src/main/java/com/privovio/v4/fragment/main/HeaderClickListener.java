package com.privovio.v4.fragment.main;

import android.view.View;

/**
 * Forwards a click on the drawer button to the host callback, passing the clicked view.
 */
class HeaderClickListener implements View.OnClickListener {
    final MainHeaderFragment header;

    HeaderClickListener(MainHeaderFragment header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.getCallbacks().onDrawerButtonClicked(v);
    }
}
