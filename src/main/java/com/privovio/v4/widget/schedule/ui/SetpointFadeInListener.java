/*
 * Fades a setpoint in. At the start it makes the setpoint visible, with its time label off. At the
 * end it posts a SetpointFadeInRunnable to the view's handler to drop the layer.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.animation.Animation;

import com.privovio.v4.utils.ViewUtils;

class SetpointFadeInListener extends AnimationListenerBase
{
  final ScheduleView scheduleView;
  final SetpointView setpoint;

  SetpointFadeInListener(ScheduleView scheduleView, SetpointView setpoint)
  {
    this.scheduleView = scheduleView;
    this.setpoint = setpoint;
  }

  @Override
  public final void onAnimationStart(Animation listener)
  {
    // Set hard layer mode for duration of the animation
    ViewUtils.setLayerType(setpoint, View.LAYER_TYPE_HARDWARE);
    setpoint.setVisibility(View.VISIBLE);
    setpoint.setShowTimeLabel(false);
  }

  @Override
  public final void onAnimationEnd(Animation listener)
  {
    scheduleView.handler.post(new SetpointFadeInRunnable(this));
  }
}
