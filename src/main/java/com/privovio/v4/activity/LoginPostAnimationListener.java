/*
 * Posts the given end action to the login activity's handler3 when an animation ends, so it runs
 * after the animation callback returns. A null action means nothing is posted, and start and
 * repeat events are ignored.
 */
package com.privovio.v4.activity;

import android.view.animation.Animation;

class LoginPostAnimationListener
    implements Animation.AnimationListener
{
    final LoginActivity activity;
    final Runnable endAction;

    LoginPostAnimationListener(LoginActivity loginactivity, Runnable runnable)
    {
        super();
        activity = loginactivity;
        endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (endAction != null) {
            activity.handler3.post(endAction);
        }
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
