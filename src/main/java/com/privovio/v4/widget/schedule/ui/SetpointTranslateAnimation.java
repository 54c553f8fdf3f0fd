/*
 * A TranslateAnimation built with the four-value constructor, so its values are absolute pixel
 * offsets; each step invalidates the setpoint before applying the translation.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class SetpointTranslateAnimation extends TranslateAnimation
{
  final ScheduleView scheduleView;
  final SetpointView setpoint;

  SetpointTranslateAnimation(ScheduleView scheduleView, float fromX, float toX, float fromY, float toY, SetpointView setpoint)
  {
    super(fromX, toX, fromY, toY);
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
