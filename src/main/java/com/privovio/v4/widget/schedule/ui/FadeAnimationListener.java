package com.privovio.v4.widget.schedule.ui;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimatorStateListener;

/**
 * Handles the visibility and layer type around an alpha fade started by animateAlpha.
 */
class FadeAnimationListener
    implements AnimatorStateListener
{
    final ScheduleViewAccessor owner;
    final View view;
    /**
     * true means the view was visible at start, so this is a fade-out.
     */
    final boolean visible;

    FadeAnimationListener(ScheduleViewAccessor scheduleviewaccessor, View view1, boolean flag)
    {
        super();
        owner = scheduleviewaccessor;
        view = view1;
        visible = flag;
    }

    @Override
    public void onAnimationStart(Animator2 animator)
    {
        // The hardware layer lasts for the fade; a fade-in first makes the view VISIBLE so its
        // alpha can be seen.
        ViewUtils.setLayerType(view, View.LAYER_TYPE_HARDWARE);
        if (!visible)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a fade-out the view becomes INVISIBLE; a fade-in leaves it as it is.
     */
    @Override
    public void onAnimationEnd(Animator2 animator)
    {
        ViewUtils.setLayerType(view, View.LAYER_TYPE_NONE);
        if (visible)
        {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as end, so a cancelled fade-out still leaves the view INVISIBLE.
     */
    @Override
    public void onAnimationCancel(Animator2 animator)
    {
        ViewUtils.setLayerType(view, View.LAYER_TYPE_NONE);
        if (visible)
        {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
