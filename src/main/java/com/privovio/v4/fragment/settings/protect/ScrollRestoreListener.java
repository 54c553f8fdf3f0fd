/*
 * One-shot pre-draw listener that scrolls the where picker so its marked rows are in view. It
 * reads the row indices from the fragment's WherePickerAdapter, where Integer.MAX_VALUE means a
 * row is unmarked.
 */
package com.privovio.v4.fragment.settings.protect;

import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.privovio.v4.utils.WherePickerAdapter;

class ScrollRestoreListener implements ViewTreeObserver.OnPreDrawListener {
    final WherePickerFragment fragment;

    ScrollRestoreListener(WherePickerFragment wherePickerFragment) {
        this.fragment = wherePickerFragment;
    }

    @Override
    public boolean onPreDraw() {
        ListView listView = this.fragment.getListView();
        WherePickerAdapter adapter = (WherePickerAdapter) this.fragment.getListAdapter();
        // Removed first so the scroll runs on a single pre-draw pass, not before every frame.
        listView.getViewTreeObserver().removeOnPreDrawListener(this);
        // This is one less than the number of visible rows: rows 3 to 8 give 5, so a gap of 5 or
        // more between the marked rows counts as not fitting.
        int visibleCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        int selectedIndex = adapter.getSelectedIndex();
        int delayedIndex = adapter.getDelayedIndex();
        // Show both marked rows when they fit on one screen, otherwise prefer the delayed one
        if (Math.abs(selectedIndex - delayedIndex) >= visibleCount || delayedIndex == Integer.MAX_VALUE || selectedIndex == Integer.MAX_VALUE) {
            int position = delayedIndex != Integer.MAX_VALUE ? delayedIndex : selectedIndex != Integer.MAX_VALUE ? selectedIndex : Integer.MAX_VALUE;
            if (position != Integer.MAX_VALUE) {
                listView.setSelectionFromTop(position, 0);
            }
        } else {
            listView.setSelectionFromTop(Math.min(selectedIndex, delayedIndex), 0);
        }
        // Returning false cancels this draw pass, so the list draws again at the new position.
        return false;
    }
}
