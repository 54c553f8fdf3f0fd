/*
 * Forwards each touch to the touched view's own onTouch; it must only be set on SetpointView
 * instances, or the cast throws.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.MotionEvent;
import android.view.View;

class SetpointTouchListener implements View.OnTouchListener
{
  final ScheduleView scheduleView;

  SetpointTouchListener(ScheduleView scheduleView)
  {
    this.scheduleView = scheduleView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    SetpointView setpointView = (SetpointView) v;
    return setpointView.onTouch(event);
  }
}
