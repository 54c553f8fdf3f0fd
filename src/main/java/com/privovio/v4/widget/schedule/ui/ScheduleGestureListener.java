/*
 * Turns gesture detector callbacks into schedule actions: a down hides the day edit overlay and a
 * long press may start day edit mode, while fling, scroll and single tap are reported unhandled.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener for scheduling temperatures.
 */
class ScheduleGestureListener implements GestureDetector.OnGestureListener {
    private final ScheduleController schedule;

    /* package */ ScheduleGestureListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        // Both guards are set elsewhere in this package: a released setpoint sets dayEditPending,
        // and setpoint presses and day cell touches lock scrolling, so a long press during those
        // interactions is ignored.
        if (!schedule.dayEditPending && !schedule.scrollView.isScrollLocked()) {
            schedule.startDayEditMode(motionEvent);
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Returning true reports the down as consumed.
        schedule.hideDayEditOverlay();
        return true;
    }
}
