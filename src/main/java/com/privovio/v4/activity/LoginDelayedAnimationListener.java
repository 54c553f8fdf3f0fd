/*
 * Waits for an animation to end, then posts a DelayedRunnable on the login activity's handler3.
 * The stored end action then runs from that handler's queue rather than inside the animation
 * callback. Start and repeat events are ignored.
 */
package com.privovio.v4.activity;

import android.view.animation.Animation;

class LoginDelayedAnimationListener
    implements Animation.AnimationListener
{
    final LoginActivity activity;
    /**
     * May be null; DelayedRunnable checks for null before running it.
     */
    final Runnable endAction;

    LoginDelayedAnimationListener(LoginActivity loginactivity, Runnable runnable)
    {
        super();
        activity = loginactivity;
        endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.handler3.post(new DelayedRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

}
