package com.privovio.v4.widget.schedule.ui;

/**
 * Forwards a selected menu item to the day context menu and hides the edit overlay.
 */
class HeaderTextListener implements StringCallback {
    private final ScheduleController schedule;

    HeaderTextListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onString(String s) {
        schedule.dayContextMenu.onMenuItemSelected(s);
        // The menu handles the selection first, and the overlay is hidden only after that.
        schedule.hideDayEditOverlay();
    }
}
