/*
 * Sets the controller's touch mode to 1 unless editing is locked; SetpointCreateTouchListener
 * creates setpoints only in that mode.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

/**
 * Switches the schedule to touch mode 1.
 */
class StepOneClickListener implements View.OnClickListener {
    private final ScheduleController schedule;

    StepOneClickListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onClick(View view) {
        if (!schedule.editorHost.isEditingLocked()) {
            schedule.setTouchMode(1);
        }
    }
}
