/*
 * Posted by SetpointRemoveListener, so the layer change runs in a later handler message than the
 * end callback that posted it.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

/**
 * Disable hard layer after the setpoint's animation ends.
 */
class SetpointRemoveRunnable implements Runnable
{
  final SetpointRemoveListener owner;

  SetpointRemoveRunnable(SetpointRemoveListener removeListener)
  {
    owner = removeListener;
  }

  @Override
  public void run()
  {
    ViewUtils.setLayerType(owner.setpoint, View.LAYER_TYPE_NONE);
  }
}
