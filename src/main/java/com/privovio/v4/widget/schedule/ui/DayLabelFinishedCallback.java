/*
 * Cancel action queued by DayLabelAnimationListener: cancelAnimation resets the day controller's
 * hours and shows the expanded day labels again through the listener's view.
 */
package com.privovio.v4.widget.schedule.ui;

class DayLabelFinishedCallback implements AnimationCancelable
{
  final DayLabelAnimationListener outer;

  DayLabelFinishedCallback(DayLabelAnimationListener hideLabelAnimationListener)
  {
    outer = hideLabelAnimationListener;
  }

  @Override
  public final void cancelAnimation()
  {
    outer.scheduleView.dayController.resetHours();
    outer.scheduleView.showExpandedDayLabels();
  }
}
