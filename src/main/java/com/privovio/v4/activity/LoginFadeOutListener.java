/*
 * Finishes a login fade-out. When the animation ends it clears the house and login container
 * animations, sets the house's left margin and shows the loading spinner. It then runs the
 * optional end action directly rather than posting it.
 */
package com.privovio.v4.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class LoginFadeOutListener
    implements Animation.AnimationListener
{
    final LoginActivity activity;

    final Runnable endAction;
    /**
     * Half of the left margin to apply, because onAnimationEnd doubles it; a value of 150 gives a
     * margin of 300 pixels.
     */
    final int scrollOffset;

    LoginFadeOutListener(LoginActivity loginactivity, int i, Runnable runnable)
    {
        super();
        activity = loginactivity;
        scrollOffset = i;
        endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {

        activity.houseContainer.clearAnimation();

        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)activity.houseContainer.getLayoutParams();
        marginlayoutparams.leftMargin = scrollOffset << 1;
        activity.houseContainer.setLayoutParams(marginlayoutparams);

        activity.loginContainer.clearAnimation();
        activity.loadingSpinnerContainer.setVisibility(View.VISIBLE);

        // The end action runs last, after the house is placed and the spinner is visible.
        if (endAction != null) {
            endAction.run();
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
