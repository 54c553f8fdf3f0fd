/*
 * Slides the history view from a translationY equal to the status bar's height, read when it runs,
 * down to 0 over 500 ms with deceleration. HideBarAnimListener then finishes the layout change.
 */
package com.privovio.v4.fragment.energy;

import android.view.animation.DecelerateInterpolator;

import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;

class HideBarRunnable implements Runnable
{
    final EnergyChallengeFragment fragment;

    HideBarRunnable(EnergyChallengeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        BaseAnimator anim = PropertyAnimator.create(this.fragment.energyView, "translationY", this.fragment.statusContainer.getHeight(), 0.0F);
        anim.addListener(new HideBarAnimListener(this));
        anim.withDuration(500L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }
}
