package com.privovio.v4.fragment.main;

import android.view.View;

/**
 * A click on the structure name expands the switcher through the host callback.
 */
class HeaderSwitchListener implements View.OnClickListener {
    final MainHeaderFragment header;

    HeaderSwitchListener(MainHeaderFragment header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.getCallbacks().onStructureNameClicked();
    }
}
