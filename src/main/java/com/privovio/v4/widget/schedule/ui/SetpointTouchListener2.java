/*
 * Treats each day cell as a button: a down inside the cell's visible span presses it and locks
 * scrolling, moves keep it pressed while the finger stays within three cell heights of the down's
 * y, and an up within that distance either opens the day, when the cell is already scrolled to the
 * left edge, or scrolls to it. Up and cancel both release the press and unlock scrolling.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.MotionEvent;
import android.view.View;

import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;

/**
 * Touch handler for the day cells: opens the touched day or scrolls to it.
 */
/* package */ class SetpointTouchListener2 implements View.OnTouchListener {
    private final ScheduleController schedule;

    /* package */ SetpointTouchListener2(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!schedule.editorHost.isDayTouchEnabled()) {
            return false;
        }
        BorderShadowTextView dayCell = (BorderShadowTextView) view;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Note: view coordinates are based on parent layout, but horizontal scrollView moves children.
            int x = (int) event.getX();
            // The visible span is the cell's current scroll offset plus its cached width, so
            // touches on the part scrolled out of view are not taken.
            int visLeft = dayCell.getCurrentOffset();
            int visRight = visLeft + dayCell.getCachedWidth();
            if (schedule.editorHost.isEditingLocked() || (x < visLeft || x > visRight)) {
                return false;
            }
            // The down's y is kept in the controller for the distance checks on move and up.
            schedule.timeAnchor = (int) event.getY();
            dayCell.setPressed(true);
            dayCell.invalidate();
            // Scrolling stays locked from the down event until the up or cancel event below.
            schedule.scrollView.setScrollLocked(true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // With a cell 40 px high the tolerance is 120 px; a finger 130 px away unpresses the
            // cell, but the move is still consumed.
            if (((int) Math.abs(schedule.timeAnchor - event.getY())) < (view.getHeight() * 3)) {
                dayCell.setPressed(true);
                dayCell.invalidate();
            } else {
                dayCell.setPressed(false);
                dayCell.invalidate();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dayCell.setPressed(false);
            dayCell.invalidate();
            schedule.scrollView.setScrollLocked(false);
            // While the day context menu is shown the up is passed on without opening or
            // scrolling.
            if (schedule.dayContextMenu.isContextMenuShown()) {
                return false;
            }
            if (((int) Math.abs(schedule.timeAnchor - event.getY())) < (view.getHeight() * 3)) {
                if (!schedule.editorHost.isEditingLocked()) {
                    // A left edge equal to scrollX means this day is already aligned, so the tap
                    // opens it in mode 1.
                    if (view.getLeft() == schedule.scrollView.getScrollX()) {
                        schedule.scheduleView.switchMode(1,
                                (BorderShadowTextView) view);
                    } else {
                        schedule.scrollToDay(view.getLeft());
                    }
                }
                return true;
            }
            // A drag past the tolerance resets the anchor and leaves the up unconsumed.
            schedule.timeAnchor = 0;
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            dayCell.setPressed(false);
            dayCell.invalidate();
            schedule.scrollView.setScrollLocked(false);
            return true;
        }
        return false;
    }
}
