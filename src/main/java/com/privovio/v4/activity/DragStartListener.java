/*
 * Move-interception listener that returns true for every move, whatever the view, the deltas or
 * the x position.
 */
package com.privovio.v4.activity;

import android.view.View;

import com.privovio.v4.drawer.menudrawer.OnInterceptMoveListener;

class DragStartListener implements OnInterceptMoveListener
{
    final MainActivity activity;

    DragStartListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptMove(View v, int dx, int dy, int x)
    {
        return true;
    }
}
