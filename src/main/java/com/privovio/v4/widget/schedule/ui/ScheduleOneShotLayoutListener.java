/*
 * Layout listener added by ScheduleFlipRunnable: after the expanded layout's next layout pass it
 * scrolls to the selected day, relayouts all days and removes itself, so it fires once.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.ViewTreeObserver;

class ScheduleOneShotLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ScheduleFlipRunnable owner;

    ScheduleOneShotLayoutListener(ScheduleFlipRunnable schedulefliprunnable)
    {
        super();
        owner = schedulefliprunnable;
    }

    @Override
    public final void onGlobalLayout()
    {
        owner.scheduleView.dayController.scrollToDay(owner.scheduleView.selectedDay);
        owner.scheduleView.dayController.relayoutAll();
        owner.scheduleView.expandedLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
