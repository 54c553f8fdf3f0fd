/*
 * Events a SetpointView reports to its listener; SetpointGestureListener calls the pressed, moved
 * and released ones, and a false from onSetpointPressed keeps drags from moving the view.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.MotionEvent;

public interface SetpointCallback
{

    public abstract void onSetpointFlung(SetpointView setpointview, MotionEvent motionevent);

    public abstract void onSetpointMoved(SetpointView setpointview, MotionEvent motionevent);

    public abstract boolean onSetpointPressed(SetpointView setpointview, MotionEvent motionevent);

    public abstract void onSetpointReleased(SetpointView setpointview, MotionEvent motionevent);

    public abstract void onSetpointTapped(SetpointView setpointview);
}
