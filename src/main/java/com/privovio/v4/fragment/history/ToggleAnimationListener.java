/*
 * Starts the day view's expand or collapse when the height animation begins, and flips the row's
 * condensed flag only when the animation ends.
 */
package com.privovio.v4.fragment.history;

import android.view.animation.Animation;

class ToggleAnimationListener implements Animation.AnimationListener {
    final DayClickListener owner;

    ToggleAnimationListener(DayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.row.condensed) {
            owner.dayView.expand();
        } else {
            owner.dayView.collapse();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Flipping at the end keeps the flag at its pre-animation value during onAnimationStart.
        owner.row.condensed = !owner.row.condensed;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
