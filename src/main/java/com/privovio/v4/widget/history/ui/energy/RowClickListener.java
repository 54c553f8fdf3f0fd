/*
 * Handles a click inside a row: takes the row from the parent view's tag and scrolls to its first
 * equal entry in rows. It then toggles the row through toggleRow unless the row is animating or
 * its day is unavailable.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final EnergyHistoryView owner;

    RowClickListener(EnergyHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GraphData row = (GraphData) ((View) v.getParent()).getTag();

        for (int i = 0; i < owner.rows.length; i++) {
            if (owner.rows[i].equals(row)) {
                owner.listView.smoothScrollToPosition(i);
                break;
            }
        }

        if (!row.animating) {
            if (!row.day.isAvailable()) {
                this.getClass().getName();
            } else {
                // Passes the parent view, which toggleRow animates as the row container.
                owner.toggleRow((View) v.getParent(), row);
            }
        }
    }
}
