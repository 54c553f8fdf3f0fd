package com.privovio.v4.widget.schedule.ui;

import android.view.animation.Animation;

/**
 * Flags the editor as animating while the animation runs and unlocks scrolling when it ends.
 */
/* package */ class ScheduleAnimationListener extends AnimationListenerBase {
   private final ScheduleController schedule;

   /* package */ ScheduleAnimationListener(ScheduleController schedule) {
      this.schedule = schedule;
   }

    @Override
    public void onAnimationStart(Animation animation) {
        schedule.editorHost.setAnimating(true);
    }

   @Override
   public void onAnimationEnd(Animation animation) {
      schedule.editorHost.setAnimating(false);
       // Only the end touches the scroll lock; onAnimationStart leaves the lock as it is, so
       // scrolling stays locked until the animation finishes.
       schedule.scrollView.setScrollLocked(false);
   }
}
