/*
 * Finishes the hide animation by removing the status bar from the layout and resetting the history
 * view's top margin to 0, so it sits at the top with no offset.
 */
package com.privovio.v4.fragment.energy;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class HideBarAnimListener extends AnimationListenerAdapter
{
    final HideBarRunnable runnable;

    HideBarAnimListener(HideBarRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator2 anim)
    {
        this.runnable.fragment.statusContainer.setVisibility(View.GONE);
        ViewUtils.setTopMargin(this.runnable.fragment.energyView, 0);
    }
}
