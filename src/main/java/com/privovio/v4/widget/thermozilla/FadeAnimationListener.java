/*
 * Hides centerView and leafSmall while an animation runs, and brings them back at full alpha when
 * it ends. On cancel it leaves both hidden, transparent and unscaled.
 */
package com.privovio.v4.widget.thermozilla;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class FadeAnimationListener extends AnimationListenerAdapter {
    final Thermozilla thermozilla;

    FadeAnimationListener(Thermozilla thermozilla) {
        this.thermozilla = thermozilla;
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        ViewHelper.setAlpha(this.thermozilla.centerView, 0.0f);
        this.thermozilla.centerView.setVisibility(4);
        this.thermozilla.leafSmall.setVisibility(4);
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        // centerView always comes back; leafSmall comes back, at alpha 1, only when leafEnabled is
        // set.
        ViewHelper.setAlpha(this.thermozilla.centerView, 1.0f);
        this.thermozilla.centerView.setVisibility(0);
        if (this.thermozilla.leafEnabled) {
            Thermozilla.setViewsAlpha(1.0f, this.thermozilla.leafSmall);
            this.thermozilla.leafSmall.setVisibility(0);
        }
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {
        // Scale is reset to 1 only here, so a cancel partway through leaves leafSmall at its
        // normal size for the next run.
        Thermozilla.setViewsAlpha(0.0f, this.thermozilla.centerView, this.thermozilla.leafSmall);
        Thermozilla.setViewsScaleX(1.0f, this.thermozilla.leafSmall);
        Thermozilla.setViewsScaleY(1.0f, this.thermozilla.leafSmall);
        this.thermozilla.centerView.setVisibility(4);
        this.thermozilla.leafSmall.setVisibility(4);
    }
}
