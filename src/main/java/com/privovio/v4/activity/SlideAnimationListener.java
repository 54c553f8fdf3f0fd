/*
 * Links the end of the house slide animation to the end action held by LoginSlideLayoutListener.
 * It posts that action to the login activity's handler3 so it runs after the callback returns.
 * Start and repeat events are ignored.
 */
package com.privovio.v4.activity;

import android.view.animation.Animation;

class SlideAnimationListener
    implements Animation.AnimationListener
{

    final LoginSlideLayoutListener slideListener;

    SlideAnimationListener(LoginSlideLayoutListener loginsliderlayoutlistener)
    {
        super();
        this.slideListener = loginsliderlayoutlistener;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        slideListener.activity.handler3.post(slideListener.endAction);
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
