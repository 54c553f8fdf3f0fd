/*
 * Copies each animated Float into the owning NestSwitch's progress field and invalidates the
 * switch so it redraws at that progress.
 */
package com.privovio.v4.widget;

import com.nineoldandroids.animation.ValueAnimator;

class NestSwitchAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final NestSwitch owner;

    NestSwitchAnimatorListener(NestSwitch ns) {
        owner = ns;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Float values.
        owner.progress = (Float) animation.getAnimatedValue();
        owner.invalidate();
    }
}
