/*
 * When the animation it listens to is cancelled, hides both away indicators with visibility 4,
 * which is View.INVISIBLE; the cancel callback is the only one overridden.
 */
package com.privovio.v4.widget.thermozilla;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class HideOnCancelListener extends AnimationListenerAdapter {
    final Thermozilla thermozilla;

    HideOnCancelListener(Thermozilla thermozilla) {
        this.thermozilla = thermozilla;
    }

    @Override
    public void onAnimationCancel(Animator2 animator) {
        this.thermozilla.awayLowIndicator.setVisibility(4);
        this.thermozilla.awayHighIndicator.setVisibility(4);
    }
}
