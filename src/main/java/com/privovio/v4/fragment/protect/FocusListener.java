/*
 * Moves focus as a row expands or collapses. Opening makes the row's learn-more link focusable and
 * focuses it. Closing makes the link unfocusable again and returns focus to the row, so the link
 * is only reachable while the row is open.
 */
package com.privovio.v4.fragment.protect;

import com.caltanix.android.R;
import com.privovio.v4.widget.ExpandCollapseListener;
import com.privovio.v4.widget.ResizingLinearLayout;

class FocusListener implements ExpandCollapseListener {
    final ProtectEntryAdapter owner;
    final ResizingLinearLayout row;

    FocusListener(ProtectEntryAdapter owner, ResizingLinearLayout row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onOpen() {
        this.row.findViewById(R.id.learn_more).setFocusable(true);
        this.row.findViewById(R.id.learn_more).requestFocus();
    }

    @Override
    public void onClose() {
        this.row.findViewById(R.id.learn_more).setFocusable(false);
        this.row.requestFocus();
    }
}
