/*
 * Gives other schedule classes access to ScheduleView's fields and a few of its methods, plus a
 * fade helper and a setter for the transitioning flag. Getters return the schedule view's own
 * maps, lists and views, so changes through them act on the schedule view directly. isTouchLocked
 * and setAnimating share the transitioning field that ScheduleFlipRunnable also clears.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;
import com.privovio.v4.widget.schedule.widget.LockableHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScheduleViewAccessor
{
    final ScheduleView scheduleView;

    public ScheduleViewAccessor(ScheduleView scheduleview)
    {
        super();
        scheduleView = scheduleview;
    }

    /**
     * Fades a view out if it is VISIBLE and in otherwise, over duration l; FadeAnimationListener
     * gets the starting visibility, so a faded-in view is made VISIBLE at the start and a
     * faded-out one INVISIBLE at the end or on cancel.
     */
    public void animateAlpha(View view, long l)
    {
        boolean flag;
        float f;
        float f1;
        // Only VISIBLE counts as shown; INVISIBLE and GONE views are faded in.
        if (view.getVisibility() == View.VISIBLE)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag)
        {
            f = 1.0F;
        } else
        {
            f = 0.0F;
        }
        if (!flag)
        {
            f1 = 1.0F;
        } else
        {
            f1 = 0.0F;
        }
        // An INVISIBLE view thus animates alpha 0 to 1 and a VISIBLE one 1 to 0.
        PropertyAnimator propertyanimator = PropertyAnimator.create(view, "alpha", f, f1);
        propertyanimator.addListener(new FadeAnimationListener(this, view, flag));
        propertyanimator.withDuration(l).start();
    }

    public int getLabelCount()
    {
        return scheduleView.getDayWidth();
    }

    public final int getGridTop()
    {
        return scheduleView.gridTop;
    }

    public final int getGridBottom()
    {
        return scheduleView.gridBottom;
    }

    public final HashMap<Integer, SetpointView> getSetpoints()
    {
        return scheduleView.setpointViews;
    }

    public final HashMap<Integer, SetpointView> getDisplayedSetpoints()
    {
        return scheduleView.expandedSetpoints;
    }

    public final int getScrollOffset()
    {
        return scheduleView.setpointHeight;
    }

    public final int getRowHeight()
    {
        return scheduleView.paddingTop;
    }

    public final ArrayList<BorderShadowTextView> getBorderViews()
    {
        return scheduleView.collapsedDayLabels;
    }

    public final ArrayList<BorderShadowTextView> getShadowViews()
    {
        return scheduleView.expandedDayLabels;
    }

    public final RelativeLayout getRootLayout()
    {
        return scheduleView.collapsedLayout;
    }

    public final RelativeLayout getContentLayout()
    {
        return scheduleView.expandedLayout;
    }

    public final RelativeLayout getOverlayLayout()
    {
        return scheduleView.scheduleContainer;
    }

    public final LockableHorizontalScrollView getScrollView()
    {
        return scheduleView.expandedScroll;
    }

    public final TextView getHeaderLabel()
    {
        return scheduleView.weekLabel;
    }

    public final TextView getFooterLabel()
    {
        return scheduleView.addLabel;
    }

    public final TextView getTitleLabel()
    {
        return scheduleView.removeLabel;
    }

    public final HvacMode getHvacMode()
    {
        return scheduleView.targetTemperatureType;
    }

    public final TemperatureUnit getUnitSetting()
    {
        return scheduleView.temperatureScale;
    }

    /**
     * Reports the transitioning flag that setAnimating sets and ScheduleFlipRunnable clears.
     */
    public final boolean isTouchLocked()
    {
        return scheduleView.transitioning;
    }

    public final boolean canPaste()
    {
        return scheduleView.canPaste();
    }

    public final float getDensityScale()
    {
        return scheduleView.scaleFactor;
    }

    public final View getSelectedView()
    {
        return scheduleView.bottomShade;
    }

    public final boolean isDayTouchEnabled()
    {
        return scheduleView.scheduleEnabled;
    }

    public final boolean isEditingLocked()
    {
        this.getClass().getName();
        // Depends on the thermostat's own lock state, not on any flag kept by the schedule view.
        return scheduleView.thermostat.isLocked();
    }

    public final void setAnimating(boolean flag)
    {
        // Writes the same field isTouchLocked reads, so passing true blocks touch handling that
        // checks it until false is set again.
        scheduleView.transitioning = flag;
    }
}
