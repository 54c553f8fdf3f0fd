/*
 * Runs the day-label side of a collapse animation. When the animation starts, it shows the view's
 * shared collapsingDayLabel and hides the other expanded labels. When it ends, it makes the chosen
 * label visible, switches the schedule switcher back, fades the collapsing label out and fades the
 * other labels in. It also queues a DayLabelFinishedCallback on collapseActions so the hours and
 * expanded labels can be restored later.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.caltanix.android.R;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;

/**
 * Animation helper for labels. See collapseActions
 */
class DayLabelAnimationListener extends AnimationListenerBase
{
  final int dayIndex;
  final ScheduleView scheduleView;
  final BorderShadowTextView dayLabel;
  final boolean isOnDayExactly;

  DayLabelAnimationListener(ScheduleView scheduleView, int dayIndex, BorderShadowTextView dayLabel, boolean isOnDayExactly)
  {
    this.scheduleView = scheduleView;
    this.dayIndex = dayIndex;
    this.dayLabel = dayLabel;
    this.isOnDayExactly = isOnDayExactly;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    scheduleView.collapsingDayLabel.setVisibility(View.VISIBLE);
    // hideOtherExpandedDayLabels takes the day index plus one, while fadeInOtherDayLabels
    // below takes it unchanged.
    int index = dayIndex + 1;
    scheduleView.hideOtherExpandedDayLabels(index);
  }

  @Override
  public final void onAnimationEnd(Animation listener)
  {
    dayLabel.setVisibility(View.VISIBLE);
    scheduleView.scheduleSwitcher.showPrevious();
    scheduleView.dayController.clearTimeScaleAnimation();
    Animation animation = AnimationUtils.loadAnimation(scheduleView.getContext(), R.anim.alpha_fade_out_daylabel);
    // Keeps the animation's final state applied after it ends instead of reverting the label to
    // its unanimated look.
    animation.setFillAfter(true);
    scheduleView.collapsingDayLabel.startAnimation(animation);
    scheduleView.collapsingDayLabel.clearAnimationTimes();
    // The callback keeps this listener so it can reach scheduleView when collapseActions is run.
    scheduleView.collapseActions.add(new DayLabelFinishedCallback(this));
    scheduleView.fadeInOtherDayLabels(dayIndex);
    getClass().getName();
    "showChosenDayLabel isOnDayExactly:".concat(String.valueOf(isOnDayExactly)).concat(" -");
  }
}
