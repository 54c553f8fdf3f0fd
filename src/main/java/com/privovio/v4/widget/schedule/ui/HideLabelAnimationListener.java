/*
 * Fades one day label out on a hardware layer; at the end, the label becomes invisible and the
 * view's shared count of fading labels drops by one.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.animation.Animation;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;

class HideLabelAnimationListener extends AnimationListenerBase
{
  final ScheduleView scheduleView;
  final BorderShadowTextView label;

  HideLabelAnimationListener(ScheduleView scheduleView, BorderShadowTextView label)
  {
    this.scheduleView = scheduleView;
    this.label = label;
  }

  @Override
  public void onAnimationStart(Animation layer)
  {
    ViewUtils.setLayerType(label, View.LAYER_TYPE_HARDWARE);
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    label.setVisibility(View.INVISIBLE);
    scheduleView.fadingCount--;
    // Only the label that brings fadingCount to 0 while labelsFading is still false schedules
    // pendingCollapse 50 ms later, and setting labelsFading blocks a second schedule. For example,
    // with three fading labels only the third end posts it.
    if(scheduleView.fadingCount == 0 && !scheduleView.labelsFading)
    {
      scheduleView.handler.postDelayed(scheduleView.pendingCollapse, 50);
      scheduleView.labelsFading = true;
    }
    // Posted for every label, not only the last one.
    scheduleView.handler.post(new ScrollResetRunnable(this));
  }
}
