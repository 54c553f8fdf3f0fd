/*
 * Listener for the animation that goes from a fragment back to the deck. At the start it shows the
 * deck container and hides the given deck item. At the end it resets the header offset and the
 * translations, removes the fragment, shows the item again and sets the navigation state to DECK.
 */
package com.privovio.v4.activity;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.fragment.protect.AnimatedFragment;
import com.privovio.v4.utils.NavigationTarget;
import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.widget.deck.DeckItem;

class DeckTransitionListener extends AnimationListenerAdapter
{

    final DeckItem item;
    final MainActivity activity;
    final AnimatedFragment fragment;

    DeckTransitionListener(MainActivity activity, DeckItem item, AnimatedFragment fragment)
    {
        this.activity = activity;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator2 animation)
    {
        activity.deckContainer.setVisibility(View.VISIBLE);
        if (item != null)
        {
            // item may be null; then only the container visibility changes, here and at the end.
            item.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator2 animation)
    {
        activity.setHeaderOffset(activity.headerHeight);
        ViewHelper.setTranslationY(activity.deckBackground, 0);
        ViewHelper.setTranslationY(activity.deckContainer, 0);
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        // commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
        // state, where commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
        if (item != null)
        {
            item.setVisibility(View.VISIBLE);
        }
        activity.stateManager.setState(NavigationTarget.DECK);
    }
}
