/*
 * Positive-button handler for the clear-day confirmation dialog. When pressed, it clears the
 * schedule day whose index the helper holds at that moment.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.DialogInterface;

class ClearDayClickListener implements DialogInterface.OnClickListener {

    final DayContextMenuHelper owner;

    ClearDayClickListener(DayContextMenuHelper dayContextMenuHelper) {
        this.owner = dayContextMenuHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        getClass().getName();
        // The index is read at click time, not when the dialog was built, so it is whatever day
        // the helper holds when the button is pressed.
        owner.scheduleView.clearDay(owner.dayIndex);
    }
}
