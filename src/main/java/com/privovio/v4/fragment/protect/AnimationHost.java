package com.privovio.v4.fragment.protect;

/**
 * Implemented by the activity hosting animated fragments.
 */
public interface AnimationHost {
    /**
     * AnimatedFragment.dismiss casts its host activity to this type and calls this method.
     */
    void onAnimationRequested(AnimatedFragment animatedFragment);
}
