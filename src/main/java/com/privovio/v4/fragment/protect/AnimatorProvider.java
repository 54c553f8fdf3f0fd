package com.privovio.v4.fragment.protect;

import com.privovio.v4.utils.animation.BaseAnimator;

/**
 * Provides the entrance and exit animations.
 */
public interface AnimatorProvider {

    /**
     * AnimateOnPreDrawListener queues this before the first draw, after layout has given the views
     * their sizes.
     */
    public BaseAnimator createEnterAnimator();

    public BaseAnimator createExitAnimator();
}
