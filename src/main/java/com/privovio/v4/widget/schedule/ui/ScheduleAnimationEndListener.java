/*
 * When an animation ends, posts the schedule view's pendingExpand runnable on its handler to run
 * 50 milliseconds later rather than at once.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Animation;

class ScheduleAnimationEndListener extends AnimationListenerBase
{
    final ScheduleView scheduleView;

    ScheduleAnimationEndListener(ScheduleView scheduleview)
    {
        super();
        scheduleView = scheduleview;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        scheduleView.handler.postDelayed(scheduleView.pendingExpand, 50);
    }
}
