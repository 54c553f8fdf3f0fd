/*
 * Global layout listener that, on the expanded layout's next layout pass, scrolls the day
 * controller to the selected day, relayouts every day, then unregisters itself so it runs once.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

class ScheduleLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ScheduleView scheduleView;

    ScheduleLayoutListener2(ScheduleView scheduleview)
    {
        super();
        scheduleView = scheduleview;
    }

    @Override
    public final void onGlobalLayout()
    {
        // selectedDay is scrolled to before relayoutAll, so the relayout shows the restored day.
        scheduleView.dayController.scrollToDay(scheduleView.selectedDay);
        scheduleView.dayController.relayoutAll();
        ViewUtils.removeGlobalLayoutListener(scheduleView.expandedLayout, this);
    }
}
