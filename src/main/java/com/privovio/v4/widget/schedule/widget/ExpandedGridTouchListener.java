/*
 * Touch listener for ExpandedGridView that holds the grid and returns false for every event, so
 * touches go on to the view's normal handling.
 */
package com.privovio.v4.widget.schedule.widget;

import android.view.MotionEvent;
import android.view.View;

class ExpandedGridTouchListener
        implements View.OnTouchListener
{
    final ExpandedGridView gridView;

    ExpandedGridTouchListener(ExpandedGridView paramExpandedGridView)
    {
        this.gridView = paramExpandedGridView;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        return false;
    }
}
