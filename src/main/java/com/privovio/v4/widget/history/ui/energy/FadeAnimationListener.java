/*
 * Manages the usage-cause icon's visibility around a fade started by toggleRow: the icon is made
 * visible when the fade starts and hidden when a fade toward zero alpha ends.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class FadeAnimationListener implements Animation.AnimationListener {

    final EnergyHistoryView owner;
    final float targetAlpha;
    final ImageView icon;

    FadeAnimationListener(EnergyHistoryView owner,
                          float targetAlpha,
                          ImageView icon) {
        this.owner = owner;
        this.targetAlpha = targetAlpha;
        this.icon = icon;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hiding the icon here keeps it out of sight after a fade-out, since the animation alone
        // leaves the view's visibility at VISIBLE.
        if (targetAlpha == 0f) {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        icon.setVisibility(View.VISIBLE);
    }
}
