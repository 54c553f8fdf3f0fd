/*
 * Bound to one row position. A click selects that structure in the switcher and then collapses the
 * switcher.
 */
package com.privovio.v4.fragment.main;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final StructureSwitcherFragment switcher;
    final int position;

    PageClickListener(StructureSwitcherFragment switcher, int position) {
        this.switcher = switcher;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switcher.selectStructure(this.position);
        switcher.collapse();
    }
}
