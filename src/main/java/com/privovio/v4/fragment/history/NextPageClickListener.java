/*
 * Moves the history pager one page forward with a smooth scroll, doing nothing on the last page.
 */
package com.privovio.v4.fragment.history;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final ProtectHistoryFragment owner;

    NextPageClickListener(ProtectHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.isLastPage()) {
            int pageIndex = owner.pager.getCurrentItem() + 1;
            owner.pager.setCurrentItem(pageIndex, true);
        }
    }
}
