/*
 * Once the house container is laid out, slides the house in from the slide distance back to its
 * laid-out place while fading in the login fragment. It also hides the spinner and unregisters
 * itself. An optional end action is posted through SlideAnimationListener.
 */
package com.privovio.v4.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;

class LoginSlideLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final LoginActivity activity;
    final Runnable endAction;
    final int durationMs;
    /**
     * Serves as the start offset for both the slide and the fragment fade, so the two begin
     * together.
     */
    final int startX;

    LoginSlideLayoutListener(LoginActivity loginactivity, int i, int j, Runnable runnable)
    {
        super();
        activity = loginactivity;
        startX = i;
        durationMs = j;
        endAction = runnable;
    }

    @Override
    public void onGlobalLayout()
    {
        int i = activity.getHouseSlideDistance();
        // Moves on x only, from the slide distance to zero; with a distance of 200, the house
        // starts 200 pixels right of its place and ends on it.
        TranslateAnimation translateanimation = new TranslateAnimation(i, 0F, 0F, 0F);
        new StringBuilder("HouseDelta From Center: ").append(activity.getHouseSlideDistance());
        translateanimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateanimation.setStartOffset(startX);
        translateanimation.setDuration(durationMs);
        activity.animateFragment(startX, R.anim.fade_in, 0);
        if (endAction != null)
        {
            translateanimation.setAnimationListener(new SlideAnimationListener(this));
        }
        activity.loginContainer.setVisibility(View.VISIBLE);
        activity.houseContainer.clearAnimation();
        activity.houseContainer.startAnimation(translateanimation);
        activity.loadingSpinnerContainer.setVisibility(View.GONE);
        ViewUtils.removeGlobalLayoutListener(activity.houseContainer, this);
    }
}
