/*
 * Turns gestures on a setpoint view into drags. onShowPress records the press point in tempPoint,
 * arms the drag if the listener accepts it and sets activePointer to 0; onScroll then locks to one
 * axis and moves the view's layout margins, clamped to the bottom or top bounds, keeping a paired
 * view aligned and reporting each move. onScroll ignores an activePointer of -1; 0 means no axis
 * yet, 2 horizontal, 1 vertical.
 */
package com.privovio.v4.widget.schedule.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.caltanix.android.R;

class SetpointGestureListener
    implements GestureDetector.OnGestureListener
{
    /**
     * Reused for the root view's visible rect on each horizontal step, so no Rect is created per
     * event.
     */
    private Rect bounds;
    /**
     * Set only in onShowPress, from the listener's answer; onScroll moves nothing while it is
     * false.
     */
    boolean pressed;
    final SetpointView setpointView;

    SetpointGestureListener(SetpointView setpointview)
    {
        super();
        setpointView = setpointview;
        pressed = false;
        bounds = new Rect();
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        // Every new touch, including the start of a new drag, first reports a release to the
        // listener.
        if (setpointView.listener != null)
        {
            setpointView.listener.onSetpointReleased(setpointView, motionevent);
        }
        if (setpointView.flagged)
        {
            setpointView.notifyListener();
        }
        // Returning true keeps the detector delivering the rest of this gesture.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        if (pressed && setpointView.activePointer != -1)
        {
            setpointView.setHighlighted(true);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)setpointView.getLayoutParams();
            // Deltas are measured from the last applied point, not from the press, because
            // tempPoint is updated after each move on the locked axis.
            int i = (int)motionevent1.getRawX() - setpointView.tempPoint.x;
            int j = (int)motionevent1.getRawY() - setpointView.tempPoint.y;
            if (i != 0 || j != 0)
            {
                // Lock the drag to one axis once it moves past a small threshold
                if (setpointView.activePointer == 0 && (Math.abs(i) > 5 || Math.abs(j) > 5))
                {
                    if (Math.abs(i) > Math.abs(j))
                    {
                        setpointView.activePointer = 2;
                    } else
                    {
                        setpointView.activePointer = 1;
                    }
                } else
                if (setpointView.activePointer == 0)
                {
                    // Until either delta passes 5 pixels nothing moves and tempPoint stays at the
                    // press point, so small moves add up toward the threshold; the event that
                    // crosses it is applied at once.
                    return true;
                }
                if (setpointView.activePointer == 2)
                {
                    if (setpointView.bottomLayoutParams != null)
                    {
                        setpointView.getRootView().getGlobalVisibleRect(bounds);
                        // k is the scrolled-in left edge less half the setpoint's fixed width, and
                        // right adds the root view's visible width, so the setpoint stays within
                        // the visible strip as well as inside the bottom bounds.
                        int k = setpointView.getRootView().findViewById(R.id.expandedScroll).getScrollX() - setpointView.getFixedWidth() / 2;
                        int right = bounds.width() + k;
                        int minLeft = Math.max(setpointView.bottomLayoutParams.leftMargin, k);
                        int maxLeft = Math.min(setpointView.bottomLayoutParams.leftMargin + setpointView.bottomLayoutParams.width - setpointView.getMeasuredWidth(), right);
                        // The 5-pixel slack lets the margin end up to 5 past either limit: with
                        // minLeft 100, maxLeft 400, a margin of 110 and i = -20, 95 < 100, so the
                        // margin becomes 95.
                        if (layoutparams.leftMargin + i + 5 < minLeft)
                        {
                            layoutparams.leftMargin = minLeft - 5;
                        } else
                        if (layoutparams.leftMargin + i - 5 > maxLeft)
                        {
                            layoutparams.leftMargin = maxLeft + 5;
                        } else
                        {
                            layoutparams.leftMargin = layoutparams.leftMargin + i;
                        }
                    } else
                    {
                        layoutparams.leftMargin = layoutparams.leftMargin + i;
                    }
                    setpointView.tempPoint.x = (int)motionevent1.getRawX();
                    if (setpointView.getPairedView() != null)
                    {
                        RelativeLayout.LayoutParams pairedparams = (RelativeLayout.LayoutParams)setpointView.getPairedView().getLayoutParams();
                        // The paired view copies the left margin so both move together
                        // horizontally; vertical drags leave it alone.
                        pairedparams.leftMargin = layoutparams.leftMargin;
                        setpointView.getPairedView().setLayoutParams(pairedparams);
                    }
                } else
                if (setpointView.activePointer == 1)
                {
                    if (setpointView.topLayoutParams != null)
                    {
                        int minTop = setpointView.topLayoutParams.topMargin;
                        int maxTop = setpointView.topLayoutParams.topMargin + setpointView.topLayoutParams.height - setpointView.getMeasuredWidth();
                        // Vertical moves stop exactly at minTop and at up to 10 pixels past
                        // maxTop.
                        if (layoutparams.topMargin + j < minTop)
                        {
                            layoutparams.topMargin = minTop;
                        } else
                        if (layoutparams.topMargin + j - 10 > maxTop)
                        {
                            layoutparams.topMargin = maxTop + 10;
                        } else
                        {
                            layoutparams.topMargin = layoutparams.topMargin + j;
                        }
                    } else
                    {
                        layoutparams.topMargin = layoutparams.topMargin + j;
                    }
                    // Only the dragged axis's coordinate of tempPoint is updated, so the other
                    // axis's delta keeps growing but is ignored once locked.
                    setpointView.tempPoint.y = (int)motionevent1.getRawY();
                }
                setpointView.setLayoutParams(layoutparams);
                setpointView.invalidate();
                if (setpointView.listener != null)
                {
                    setpointView.listener.onSetpointMoved(setpointView, motionevent1);
                }
            }
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent)
    {
        pressed = false;
        // Presses lower than fixedWidth pixels from the view's top are ignored: pressed stays
        // false and activePointer keeps its old value.
        if (motionevent.getY() > setpointView.fixedWidth)
        {
            return;
        }
        setpointView.tempPoint.x = (int)motionevent.getRawX();
        setpointView.tempPoint.y = (int)motionevent.getRawY();
        setpointView.activePointer = 0;
        if (setpointView.listener != null)
        {
            pressed = setpointView.listener.onSetpointPressed(setpointView, motionevent);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        // Returning false leaves a single tap unconsumed by this listener.
        return false;
    }
}
