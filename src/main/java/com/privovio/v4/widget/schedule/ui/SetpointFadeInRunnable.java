/*
 * Posted by SetpointFadeInListener when the fade-in ends; it sets that listener's setpoint back to
 * no layer type from the handler's queue.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

/**
 * Disable hard layer after the setpoint fades in.
 */
class SetpointFadeInRunnable implements Runnable
{
  final SetpointFadeInListener owner;

  SetpointFadeInRunnable(SetpointFadeInListener fadeInListener)
  {
    owner = fadeInListener;
  }

  @Override
  public void run()
  {
    ViewUtils.setLayerType(owner.setpoint, View.LAYER_TYPE_NONE);
  }
}
