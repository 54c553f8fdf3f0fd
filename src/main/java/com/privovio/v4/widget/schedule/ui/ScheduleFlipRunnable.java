/*
 * Finishes a switch of the schedule view: it advances the switcher, hides the current label,
 * clears the transitioning flag that locks touch, and queues a one-shot scroll and relayout for
 * after the next layout pass.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

class ScheduleFlipRunnable implements Runnable
{
    final ScheduleView scheduleView;

    ScheduleFlipRunnable(ScheduleView scheduleview)
    {
        super();
        scheduleView = scheduleview;
    }

    @Override
    public final void run()
    {
        this.getClass().getName();
        scheduleView.scheduleSwitcher.showNext();
        // INVISIBLE hides the label but keeps its layout space.
        scheduleView.currentLabel.setVisibility(View.INVISIBLE);
        scheduleView.transitioning = false;
        // Registering a ViewAnimationCanceler lets whatever later processes animationActions stop
        // this label's animation.
        scheduleView.animationActions.add(new ViewAnimationCanceler(scheduleView.currentLabel));
        scheduleView.currentLabel.clearAnimationTimes();
        scheduleView.expandedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScheduleOneShotLayoutListener(this));
    }
}
