package com.privovio.v4.widget.schedule.ui;

import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

class ScheduleSetupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ScheduleView scheduleView;

  ScheduleSetupLayoutListener(ScheduleView scheduleView)
  {
    this.scheduleView = scheduleView;
  }

  @Override
  public void onGlobalLayout()
  {
    // Layout setpoints now that the layout has been evaluated
    scheduleView.dayController.relayoutAllReversed();
    // clearSetpoints returns the list to keep, and the field is reassigned with it.
    scheduleView.expandedSetpoints = scheduleView.clearSetpoints(scheduleView.expandedSetpoints, scheduleView.expandedLayout);
    scheduleView.setControlLabelsVisible(true);
    scheduleView.dayController.scrollToDay(scheduleView.selectedDay);
    scheduleView.hideOtherDayLabels(scheduleView.selectedDay);
    scheduleView.showExpanded();
    scheduleView.expandSetpoints(scheduleView.selectedDay);
    scheduleView.scheduleEnabled = true;
    getClass().getName();
    // Unregisters itself last, so this setup runs on a single layout pass.
    ViewUtils.removeGlobalLayoutListener(scheduleView.scheduleSwitcher, this);
  }
}
