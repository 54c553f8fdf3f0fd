/*
 * Holds a list's first visible row index and that row's top offset in pixels, captures them from a
 * ListView, saves them into a Bundle and applies them back through setSelectionFromTop.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class ScrollState {
    private int scrollTop;
    private int scrollPosition;

    public void restoreState(Bundle instanceState) {
        if (instanceState != null) {
            // "scroll_position" holds the pixel offset (scrollTop) and "scroll_index" holds the
            // row index (scrollPosition); saveState writes the same pairing.
            this.scrollTop = instanceState.getInt("scroll_position", 0);
            this.scrollPosition = instanceState.getInt("scroll_index", 0);
        }
    }

    public void saveState(ListView listView, Bundle outState) {
        capturePosition(listView);
        outState.putInt("scroll_position", this.scrollTop);
        outState.putInt("scroll_index", this.scrollPosition);
    }

    public void restorePosition(ListView listView) {
        listView.setSelectionFromTop(this.scrollPosition, this.scrollTop);
    }

    public void capturePosition(ListView listView) {
        int i = 0;
        this.scrollTop = 0;
        this.scrollPosition = 0;
        // A null or empty list resets both values to 0. For example, row 4 scrolled 30 px above
        // the top gives an index of 4 and a top of -30.
        if (listView != null && listView.getChildCount() > 0) {
            View rootView = listView.getChildAt(0);
            if (rootView != null) {
                i = rootView.getTop();
            }
            this.scrollTop = i;
            this.scrollPosition = listView.getFirstVisiblePosition();
        }
    }
}
