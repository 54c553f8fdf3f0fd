/*
 * Starts the login screen's entrance animations once the login container has been laid out, then
 * unregisters itself so they start only once.
 */
package com.privovio.v4.activity;

import android.view.ViewTreeObserver;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;

class LoginFadeLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    final LoginActivity activity;

    LoginFadeLayoutListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    @Override
    public void onGlobalLayout()
    {
        int i = activity.getResources().getInteger(R.integer.delayed_fade_in_animation_duration);
        int j = activity.getResources().getInteger(R.integer.translate_house_animation_duration);
        // Portrait fades in the fragment, while landscape moves the house instead. In both cases
        // the learn-more view uses the fade_in animation, given the fade-in duration in portrait
        // and the house translate duration in landscape.
        if (activity.isPortrait())
        {
            activity.fadeInFragment(i);
            activity.fadeViewWithOffset(R.anim.fade_in, activity.learnMoreView, 0, i);
        }
        else
        {
            activity.moveHouseTo(i);
            activity.fadeViewWithOffset(R.anim.fade_in, activity.learnMoreView, 0, j);
        }
        // Removing the listener here stops later layout passes from restarting the animations.
        ViewUtils.removeGlobalLayoutListener(activity.loginContainer, this);
    }
}
