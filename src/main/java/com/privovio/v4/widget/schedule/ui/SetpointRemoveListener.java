/*
 * Animates one setpoint out of a day's list. It holds a hardware layer while animating, hides the
 * setpoint with GONE at the end, and posts a SetpointRemoveRunnable to drop the layer.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.animation.Animation;

import com.privovio.v4.utils.ViewUtils;

import java.util.ArrayList;

class SetpointRemoveListener extends AnimationListenerBase
{
  final ScheduleView scheduleView;
  final SetpointView setpoint;
  final int index;
  final ArrayList setpoints;
  final int dayIndex;

  SetpointRemoveListener(ScheduleView scheduleView, SetpointView setpoint, int index, ArrayList setpoints, int dayIndex)
  {
    this.scheduleView = scheduleView;
    this.setpoint = setpoint;
    this.index = index;
    this.setpoints = setpoints;
    this.dayIndex = dayIndex;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    ViewUtils.setLayerType(setpoint, View.LAYER_TYPE_HARDWARE);
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    setpoint.setVisibility(View.GONE);
    // Only the listener whose index is the last position in setpoints triggers
    // moveChosenDaySetpoints; for example, with four setpoints only index 3 does. The size is read
    // when the animation ends.
    if(index == setpoints.size() - 1)
    {
      scheduleView.moveChosenDaySetpoints(dayIndex);
    }
    scheduleView.handler.post(new SetpointRemoveRunnable(this));
    getClass().getName();
  }
}
