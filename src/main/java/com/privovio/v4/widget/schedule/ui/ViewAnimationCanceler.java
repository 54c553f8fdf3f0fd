/*
 * Stops a view's animation by calling clearAnimation on the view it wraps, for use in lists of
 * AnimationCancelable actions.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

public final class ViewAnimationCanceler
    implements AnimationCancelable
{
    private final View view;

    public ViewAnimationCanceler(View view1)
    {
        view = view1;
    }

    @Override
    public void cancelAnimation()
    {
        view.clearAnimation();
    }
}
