/*
 * Runnable that moves the chosen day's label to the top of the schedule view and then shrinks its
 * time scale, in that order.
 */
package com.privovio.v4.widget.schedule.ui;

class ScheduleLayoutRunnable implements Runnable
{
    final ScheduleView scheduleView;

    ScheduleLayoutRunnable(ScheduleView scheduleview)
    {
        super();
        scheduleView = scheduleview;
    }

    @Override
    public final void run()
    {
        this.getClass().getName();
        scheduleView.moveDayLabelToTop(scheduleView.chosenDay);
        scheduleView.shrinkTimeScale();
    }
}
