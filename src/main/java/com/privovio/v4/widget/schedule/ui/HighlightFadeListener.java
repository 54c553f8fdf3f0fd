/*
 * Shows a highlight label on a hardware layer while it animates. At the end, it clears the view's
 * transitioning flag and posts a HighlightFadeRunnable to drop the layer.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.animation.Animation;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;

class HighlightFadeListener extends AnimationListenerBase
{
  final ScheduleView scheduleView;
  final BorderShadowTextView label;

  HighlightFadeListener(ScheduleView scheduleView, BorderShadowTextView label)
  {
    this.scheduleView = scheduleView;
    this.label = label;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    ViewUtils.setLayerType(label, View.LAYER_TYPE_HARDWARE);
    // Made visible at the start so the label is drawn throughout the animation.
    label.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    scheduleView.transitioning = false;
    scheduleView.handler.post(new HighlightFadeRunnable(this));
  }
}
