/*
 * When the header's weather fade ends, posts a HeaderCrossfadeSwapRunnable on the header's
 * handler. The old view is therefore removed in a later message, not inside the end callback.
 */
package com.privovio.v4.fragment.main;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class HeaderCrossfadeListener extends AnimationListenerAdapter {
    final HeaderWeatherCrossfadeRunnable crossfade;

    HeaderCrossfadeListener(HeaderWeatherCrossfadeRunnable crossfade) {
        this.crossfade = crossfade;
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        this.crossfade.header.handler.post(new HeaderCrossfadeSwapRunnable(this));
    }
}
