/*
 * Common animator operations, implemented in this package over both the framework animation
 * classes and the NineOldAndroids backport, so callers need not know which one runs.
 */
package com.privovio.v4.utils.animation;

import android.view.animation.Interpolator;

public interface Animator2 {

    BaseAnimator withDuration(long durationValue);

    void setInterpolator(Interpolator interpolatorValue);

    void start();

    void cancel();

    void addListener(AnimatorStateListener listener);

    void removeAllListeners();

    void setStartDelay(long delayMilliseconds);

    void setTarget(Object target);

    boolean isRunning();

    boolean isStarted();
}
