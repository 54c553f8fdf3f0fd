/*
 * Negative-button handler for the clear-day confirmation dialog. It keeps its helper but changes
 * nothing, so pressing it only closes the dialog.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.DialogInterface;

class CancelDayClickListener implements DialogInterface.OnClickListener {

    final DayContextMenuHelper owner;

    CancelDayClickListener(DayContextMenuHelper dayContextMenuHelper) {
        this.owner = dayContextMenuHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        getClass().getName();
    }
}
