/*
 * Fades the row's status switcher from transparent to opaque over the row's animation duration,
 * capped at 200. It is posted so it runs after the switcher becomes visible.
 */
package com.privovio.v4.fragment.protect;

import com.privovio.v4.utils.animation.PropertyAnimator;

class FadeInRunnable implements Runnable {
    final SwitcherAnimListener owner;

    FadeInRunnable(SwitcherAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PropertyAnimator anim = PropertyAnimator.create(this.owner.switcher, "alpha", 0.0f, 1.0f);
        anim.withDuration(Math.min(200, this.owner.row.getAnimationDuration()));
        anim.start();
    }
}
