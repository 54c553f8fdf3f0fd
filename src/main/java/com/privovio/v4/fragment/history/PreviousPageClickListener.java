/*
 * Moves the history pager one page back with a smooth scroll, doing nothing on the first page.
 */
package com.privovio.v4.fragment.history;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final ProtectHistoryFragment owner;

    PreviousPageClickListener(ProtectHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.isFirstPage()) {
            int pageIndex = owner.pager.getCurrentItem() - 1;
            owner.pager.setCurrentItem(pageIndex, true);
        }
    }
}
