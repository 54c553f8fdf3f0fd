/*
 * Sets the controller's touch mode to 2 unless editing is locked, so SetpointCreateTouchListener
 * leaves grid downs that pass its edge checks unconsumed.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

/**
 * Switches the schedule to touch mode 2.
 */
class StepTwoClickListener implements View.OnClickListener {
    private final ScheduleController schedule;

    StepTwoClickListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onClick(View view) {
        if (!schedule.editorHost.isEditingLocked()) {
            schedule.setTouchMode(2);
        }
    }
}
