/*
 * Handles a click on a row's expand button: reads the row from the parent view's tag and opens the
 * usage-cause tooltip only when that row is expanded.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final EnergyHistoryView owner;

    ExpandClickListener(EnergyHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final GraphData row = (GraphData) ((View) v.getParent()).getTag();

        if (row.expanded) {
            owner.showWhodunit(v, row);
        }
    }

}
