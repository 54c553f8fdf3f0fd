/*
 * One-shot pre-draw hook that PlaceSettingsFragment adds in onViewCreated. By the first draw the
 * list has been laid out, so its visible range is known and the list can be scrolled to the
 * adapter's selected and delayed indices. Integer.MAX_VALUE marks an unset index, as
 * refreshSelection stores it.
 */
package com.privovio.v4.fragment.settings;

import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.privovio.v4.utils.WherePickerAdapter;

class ListSelectionScroller implements ViewTreeObserver.OnPreDrawListener {

    final PlaceSettingsFragment outer;

    ListSelectionScroller(PlaceSettingsFragment outer) {
        this.outer = outer;
    }


    @Override
    public boolean onPreDraw() {
        ListView list = outer.getListView();
        WherePickerAdapter adapter = (WherePickerAdapter) outer.getListAdapter();

        // Removed first so it runs only once.
        list.getViewTreeObserver().removeOnPreDrawListener(this);

        // Example: first visible 2 and last 8 give 6. Indices 3 and 5 differ by 2, so row 3 goes
        // to the top and row 5 is still on screen.
        int vis = list.getLastVisiblePosition() - list.getFirstVisiblePosition();

        int pend = adapter.getSelectedIndex();
        int sel = adapter.getDelayedIndex();

        // Show both indices when they fit on screen, otherwise scroll to whichever one is set.
        if ((Math.abs(pend - sel) < vis) && (sel != Integer.MAX_VALUE) && (pend != Integer.MAX_VALUE)) {
            list.setSelectionFromTop(Math.min(pend, sel), 0);

        } else if (sel != Integer.MAX_VALUE) {
            list.setSelectionFromTop(sel, 0);

        } else if (pend != Integer.MAX_VALUE) {
            list.setSelectionFromTop(pend, 0);
        }

        // Returning false cancels the current drawing pass.
        return false;
    }
}
