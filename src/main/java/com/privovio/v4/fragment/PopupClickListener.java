/*
 * Click listener that passes every click on its view to the owning HelpOverlayFragment. The
 * fragment then notifies the host activity if the activity implements OverlayListener.
 */
package com.privovio.v4.fragment;

import android.view.View;

class PopupClickListener implements View.OnClickListener {

    final HelpOverlayFragment owner;

    PopupClickListener(final HelpOverlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.notifyPopupTapped();
    }

}
