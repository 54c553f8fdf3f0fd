/*
 * Routes touches on the schedule: while the model reports touch locked, every event is consumed
 * without action; otherwise the day menu gets first chance when day selection is active, then the
 * gesture detector, and only events both leave unhandled outside day selection move the highlight
 * or open the day menu.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.MotionEvent;
import android.view.View;

class ScheduleTouchListener
    implements View.OnTouchListener
{
    final ScheduleTouchController owner;

    ScheduleTouchListener(ScheduleTouchController scheduletouchcontroller)
    {
        super();
        owner = scheduletouchcontroller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean handled = true;
        getClass().getName();
        int action = motionevent.getActionMasked();
        if (!owner.model.isTouchLocked())
        {
            // DOWN records the start Y and whether day selection was already active.
            if (action == MotionEvent.ACTION_DOWN)
            {
                // Raw screen coordinates are used here and below, so the view's own position or
                // scroll does not shift them.
                owner.touchY = (int)motionevent.getRawY();
                owner.pendingHighlight = owner.isDaySelectionActive();
            }
            // Reset so the result comes from the handlers below rather than the locked-case
            // default of true.
            handled = false;
            if (owner.isDaySelectionActive())
            {
                handled = owner.dayMenu.onTouchEvent(motionevent);
            }
            if (!handled)
            {
                handled = owner.gestureDetector.onTouchEvent(motionevent);
            }
            if (!handled && !owner.isDaySelectionActive())
            {
                getClass().getName();
                switch (action)
                {
                // MOVE moves the highlight, unless the gesture began with day selection active.
                case MotionEvent.ACTION_MOVE:
                    if (!owner.pendingHighlight)
                    {
                        owner.updateHighlight((int)motionevent.getRawY());
                    }
                    break;

                // UP opens the day menu at the release Y.
                case MotionEvent.ACTION_UP:
                    owner.showDayMenuAt((int)motionevent.getRawY());
                    break;
                }
            }
        }
        return handled;
    }
}
