/*
 * Handles a list item click: scrolls to the clicked position, then flips the row's expanded flag
 * and rebinds its day cell and graph without a height change. The flip is skipped while the row is
 * animating or its day is unavailable.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final EnergyHistoryView owner;

    ItemClickListener(EnergyHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.getClass().getName();
        new StringBuilder("list onItemClick pos:").append(position)
                .append(" id:").append(id);

        owner.listView.smoothScrollToPosition(position);

        // Assumes list positions line up one-to-one with the rows array built by reload.
        final GraphData row = owner.rows[position];

        if (!row.animating) {
            if (!row.day.isAvailable()) {
                this.getClass().getName();
            } else {
                row.expanded = !row.expanded;
                owner.bindDayCell(view, row);
                owner.updateRowLayout(row, (RelativeLayout) view, false);
            }
        }

    }
}
