/*
 * A TranslateAnimation for a setpoint whose constructor takes TranslateAnimation's eight
 * type-and-value arguments plus the setpoint. Each step invalidates the setpoint before the normal
 * translation is applied.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class SetpointMoveAnimation extends TranslateAnimation
{
  final ScheduleView scheduleView;
  final SetpointView setpoint;

  SetpointMoveAnimation(ScheduleView scheduleView, int fromXType, float fromX, int toXType, float toX, int fromYType, float fromY, int toYType, float toY, SetpointView setpoint)
  {
    super(fromXType, fromX, toXType, toX, fromYType, fromY, toYType, toY);
    this.scheduleView = scheduleView;
    this.setpoint = setpoint;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // redraw the setpoint on every animation step
    setpoint.invalidate();
    super.applyTransformation(interpolatedTime, t);
  }
}
