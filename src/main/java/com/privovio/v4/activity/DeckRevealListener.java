/*
 * Runs when a reveal animation ends. It sets MainActivity's header offset to the full header
 * height, moves the deck background and container back to zero Y translation, and makes the
 * container visible.
 */
package com.privovio.v4.activity;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class DeckRevealListener extends AnimationListenerAdapter
{
    final MainActivity activity;


    DeckRevealListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator2 animation)
    {
        activity.setHeaderOffset(activity.headerHeight);

        // A translation of zero puts both views back at their laid-out position, undoing any Y
        // offset the animation left behind.
        ViewHelper.setTranslationY(activity.deckBackground, 0);
        ViewHelper.setTranslationY(activity.deckContainer, 0);
        activity.deckContainer.setVisibility(View.VISIBLE);
    }

}
