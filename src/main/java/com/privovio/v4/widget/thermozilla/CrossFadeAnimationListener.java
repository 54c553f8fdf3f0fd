/*
 * Keeps centerView and leafSmall hidden while an animation plays and shows them again when it
 * ends.
 */
package com.privovio.v4.widget.thermozilla;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class CrossFadeAnimationListener extends AnimationListenerAdapter {
    final Thermozilla thermozilla;

    CrossFadeAnimationListener(Thermozilla thermozilla) {
        this.thermozilla = thermozilla;
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        Thermozilla.setViewsAlpha(1.0f, this.thermozilla.centerView, this.thermozilla.leafSmall);
        // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE; alpha 1 is passed while the views
        // are hidden, and alpha 0 when they reappear.
        this.thermozilla.centerView.setVisibility(4);
        this.thermozilla.leafSmall.setVisibility(4);
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        Thermozilla.setViewsAlpha(0.0f, this.thermozilla.centerView, this.thermozilla.leafSmall);
        this.thermozilla.centerView.setVisibility(0);
        // leafSmall is shown again only when leafEnabled is set, though its alpha is reset either
        // way.
        if (this.thermozilla.leafEnabled) {
            this.thermozilla.leafSmall.setVisibility(0);
        }
    }
}
