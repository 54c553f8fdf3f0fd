package com.privovio.v4.activity;

import android.view.View;

/**
 * Finishes the schedule activity whichever view was clicked.
 */
class ScheduleCloseListener implements View.OnClickListener {

    final ScheduleActivity activity;

    ScheduleCloseListener(ScheduleActivity scheduleActivity) {
        this.activity = scheduleActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
