/*
 * Undoes a graph selection when the blame tooltip closes, clearing the fields that
 * HistoryGraphTouchRunnable.selectElement set.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HistoryGraphView graph;

    PopupDismissListener(HistoryGraphView view) {
        this.graph = view;
    }

    public void onDismiss() {
        this.graph.selectionActive = false;
        this.graph.touchedElement = null;
        // -1 means no element is highlighted.
        this.graph.highlightIndex = -1;
    }
}
