/*
 * Slides the history view from 0 to a translationY equal to the status bar's height, read when it
 * runs, over 500 ms with deceleration. ShowBarAnimListener then resets the offsets.
 */
package com.privovio.v4.fragment.energy;

import android.view.animation.DecelerateInterpolator;

import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;

class ShowBarRunnable implements Runnable
{
    final EnergyChallengeFragment fragment;

    ShowBarRunnable(EnergyChallengeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        BaseAnimator anim = PropertyAnimator.create(this.fragment.energyView, "translationY", 0.0F, this.fragment.statusContainer.getHeight());
        anim.addListener(new ShowBarAnimListener(this));
        anim.withDuration(500L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }
}
