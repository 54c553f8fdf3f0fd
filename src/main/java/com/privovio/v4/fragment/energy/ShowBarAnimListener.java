/*
 * Finishes the show animation by clearing both the translation and the top margin together, so the
 * layout position takes over without a visible jump and the bar fills the space above.
 */
package com.privovio.v4.fragment.energy;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class ShowBarAnimListener extends AnimationListenerAdapter
{
    final ShowBarRunnable runnable;

    ShowBarAnimListener(ShowBarRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator2 anim)
    {
        ViewHelper.setTranslationY(this.runnable.fragment.energyView, 0.0F);
        ViewUtils.setTopMargin(this.runnable.fragment.energyView, 0);
    }
}
