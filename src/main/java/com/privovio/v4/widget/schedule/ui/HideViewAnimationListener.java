/*
 * Lets the base listener handle the shared environment views when the animation ends, then removes
 * the target view from layout and hides the guide at the stored index through the controller.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.view.animation.Animation;

import com.privovio.v4.utils.ViewsAnimationListener;

/**
 * Hides the given view and its guide once the animation has ended.
 */
/* package */ class HideViewAnimationListener extends ViewsAnimationListener {
    private final ScheduleController schedule;
    private final View view;
    private final int index;

    /* package */ HideViewAnimationListener(ScheduleController schedule, View[] environment,
                                            View view, int index) {
        super(environment);
        this.schedule = schedule;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // GONE rather than INVISIBLE, so the view also stops taking layout space once the
        // animation is over.
        view.setVisibility(View.GONE);
        schedule.setGuideVisible(index, false);
    }
}
