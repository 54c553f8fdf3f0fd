/*
 * Hands the end of a row weather fade to a CrossfadeSwapRunnable. The runnable is posted on the
 * switcher's handler, so the swap runs as a later message and not inside the end callback.
 */
package com.privovio.v4.fragment.main;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class CrossfadeListener extends AnimationListenerAdapter {
    final WeatherCrossfadeRunnable crossfade;

    CrossfadeListener(WeatherCrossfadeRunnable crossfade) {
        this.crossfade = crossfade;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        this.crossfade.switcher.handler.post(new CrossfadeSwapRunnable(this));
    }
}
