/*
 * On the first global layout only, reads the grid bounds from the Tuesday and Saturday label tops,
 * recomputes setpoint height, refreshes the view and the day controller, and shows the schedule
 * switcher. The layoutDone flag makes every later layout do nothing.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.caltanix.android.R;

class ScheduleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  private boolean layoutDone;
  final ScheduleView scheduleView;

  ScheduleLayoutListener(ScheduleView scheduleView)
  {
    this.scheduleView = scheduleView;
  }

  @Override
  public void onGlobalLayout()
  {
    if(!layoutDone)
    {
      scheduleView.gridTop = scheduleView.findViewById(R.id.tuesday).getTop();
      scheduleView.gridBottom = scheduleView.findViewById(R.id.saturday).getTop();
      scheduleView.computeSetpointHeight();
      scheduleView.refreshAll();
      scheduleView.dayController.endDayEditIfNeeded();
      scheduleView.dayController.relayoutAll();
      scheduleView.scheduleSwitcher.setVisibility(View.VISIBLE);
      scheduleView.updateHorizontalLines();
      layoutDone = true;
    }
  }
}
