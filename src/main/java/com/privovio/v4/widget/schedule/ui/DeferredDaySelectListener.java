/*
 * Waits for an animation to finish and then shows the remaining setpoints of the stored day index;
 * the start and repeat callbacks come from AnimationListenerBase.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Animation;

class DeferredDaySelectListener extends AnimationListenerBase
{
  final ScheduleView scheduleView;
  final int dayIndex;

  DeferredDaySelectListener(ScheduleView scheduleView, int dayIndex)
  {
    this.scheduleView = scheduleView;
    this.dayIndex = dayIndex;
  }

  @Override
  public final void onAnimationEnd(Animation listener)
  {
    scheduleView.showRemainingSetpoints(dayIndex);
  }
}
