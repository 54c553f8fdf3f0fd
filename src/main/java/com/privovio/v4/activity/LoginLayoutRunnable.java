/*
 * Puts the login screen straight into its loading layout without animation: it hides the current
 * fragment's view, shifts the house container and shows the loading spinner.
 */
package com.privovio.v4.activity;

import android.view.View;
import android.view.ViewGroup;

class LoginLayoutRunnable implements Runnable
{
    final LoginActivity activity;

    LoginLayoutRunnable(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    @Override
    public void run()
    {

        activity.getCurrentFragment().getView().setVisibility(View.INVISIBLE);
        int i = activity.getHouseSlideDistance();
        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)activity.houseContainer.getLayoutParams();
        // The margin is twice the slide distance; a distance of 120 gives a left margin of 240
        // pixels.
        marginlayoutparams.leftMargin = i << 1;
        activity.houseContainer.setLayoutParams(marginlayoutparams);
        activity.loadingSpinnerContainer.setVisibility(View.VISIBLE);
    }
}
