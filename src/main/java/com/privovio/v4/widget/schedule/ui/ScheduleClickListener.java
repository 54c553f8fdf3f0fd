package com.privovio.v4.widget.schedule.ui;

import android.view.View;

import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;

/**
 * Opens the currently shown day.
 */
class ScheduleClickListener implements View.OnClickListener {
    private final ScheduleController schedule;

    ScheduleClickListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onClick(View view) {
        if (schedule.editorHost.isEditingLocked()) {
            return;
        }
        int index = schedule.getCurrentDayIndex();
        // The cast requires every entry of getShadowViews to be a BorderShadowTextView; the current
        // day index selects which one is shown.
        BorderShadowTextView button = (BorderShadowTextView) schedule.editorHost.getShadowViews().get(index);
        schedule.scheduleView.switchMode(1, button);
    }
}
