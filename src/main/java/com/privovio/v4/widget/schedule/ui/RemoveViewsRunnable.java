/*
 * Removes each collected view from the container, then clears the list passed in, which the caller
 * also holds. Every element must be a SetpointView or the cast throws.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Process array of setpoints to remove.
 */
class RemoveViewsRunnable implements Runnable
{
  final ScheduleView scheduleView;
  final ArrayList views;
  final ViewGroup container;

  RemoveViewsRunnable(ScheduleView scheduleView, ArrayList viewsToRemove, ViewGroup container)
  {
    this.scheduleView = scheduleView;
    this.views = viewsToRemove;
    this.container = container;
  }

  @Override
  public void run()
  {
    for(Object view : views)
    {
      container.removeView((SetpointView) view);
    }
    views.clear();
  }
}
