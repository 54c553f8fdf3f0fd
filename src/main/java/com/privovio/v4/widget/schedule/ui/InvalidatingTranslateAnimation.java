/*
 * A TranslateAnimation whose constructor passes its eight arguments straight to
 * TranslateAnimation. On each step it applies the normal translation and then invalidates the
 * view's collapsingDayLabel, so that label is redrawn on every frame.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class InvalidatingTranslateAnimation extends TranslateAnimation
{
  final ScheduleView scheduleView;

  InvalidatingTranslateAnimation(ScheduleView scheduleView, int fromXType, float fromX, int toXType, float toX, int fromYType, float fromY, int toYType, float toY)
  {
    super(fromXType, fromX, toXType, toX, fromYType, fromY, toYType, toY);
    this.scheduleView = scheduleView;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    super.applyTransformation(interpolatedTime, t);
    scheduleView.collapsingDayLabel.invalidate();
  }
}
