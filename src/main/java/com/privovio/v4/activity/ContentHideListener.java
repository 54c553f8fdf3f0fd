/*
 * Animation listener that hides MainActivity's deck container when the animation ends. The
 * container is set INVISIBLE rather than GONE, so it still takes up its space in the layout.
 */
package com.privovio.v4.activity;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class ContentHideListener extends AnimationListenerAdapter
{
    final MainActivity activity;

    ContentHideListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator2 animation)
    {
        activity.deckContainer.setVisibility(View.INVISIBLE);
    }
}
