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
    scheduleView.setpointController.relayoutAllReversed();
    // moveSetpoints returns the list to keep, and the field is reassigned with it.
    scheduleView.expandedSetpoints = scheduleView.moveSetpoints(scheduleView.expandedSetpoints, scheduleView.expandedLayout);
    scheduleView.setCollapsedState(false);
    scheduleView.dayController.expandDay(scheduleView.selectedDay);
    scheduleView.hideOtherLabels(scheduleView.selectedDay);
    scheduleView.switchToSecondView();
    scheduleView.showOnlyDay(scheduleView.selectedDay);
    scheduleView.enableChildrenNoSetpoints(true);
    getClass().getName();
    // Unregisters itself last, so this setup runs on a single layout pass.
    ViewUtils.removeGlobalLayoutListener(scheduleView.scheduleSwitcher, this);
  }
}
