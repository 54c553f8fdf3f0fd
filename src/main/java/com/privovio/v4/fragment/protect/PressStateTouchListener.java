/*
 * Touch handler that draws the pressed state and decides clicks by where a touch starts and ends,
 * using ZillaTouchListener.isTouchInsideZilla as the hit test. wasPressed carries the start of a
 * gesture from ACTION_DOWN until ACTION_UP or ACTION_CANCEL resets it. Every action on an enabled
 * view is consumed. A disabled view returns false, so the event is passed on.
 */
package com.privovio.v4.fragment.protect;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class PressStateTouchListener implements View.OnTouchListener {
    final ProtectHomeFragment owner;
    /**
     * True when the current gesture went down inside; reset on up and cancel.
     */
    boolean wasPressed;

    PressStateTouchListener(ProtectHomeFragment owner) {
        this.owner = owner;
        this.wasPressed = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (v.isEnabled()) {
            boolean isClickable = v.isClickable();
            switch (event.getAction()) {
                // wasPressed records whether the touch started inside.
                case MotionEvent.ACTION_DOWN:
                    this.wasPressed = ZillaTouchListener.isTouchInsideZilla(v, event);
                    if (this.wasPressed && isClickable) {
                        v.setPressed(true);
                    }
                    handled = true;
                    break;
                // Clicks if the touch started and ended inside, and passes the click up if both
                // were outside. Mixed touches click nothing.
                case MotionEvent.ACTION_UP:
                    boolean inside = ZillaTouchListener.isTouchInsideZilla(v, event);
                    if (this.wasPressed && inside && isClickable) {
                        v.performClick();
                    } else if (!this.wasPressed && !inside) {
                        clickAncestor(v);
                    }
                    this.wasPressed = false;
                    v.setPressed(false);
                    handled = true;
                break;

                case MotionEvent.ACTION_MOVE:
                    // Move is tested against the fragment's protectIcon, not v. It can only clear
                    // the pressed state, so sliding back inside does not restore it.
                    if (!ZillaTouchListener.isTouchInsideZilla(this.owner.protectIcon, event)) {
                        v.setPressed(false);
                    }
                    handled = true;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    this.wasPressed = false;
                    v.setPressed(false);
                    handled = true;
                    break;

                default:
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    // Passes the click up to the first ancestor that handles it.
    private void clickAncestor(View v) {
        // Walks up the parent chain until performClick returns true or the root is passed. Each
        // parent is cast to ViewGroup.
        ViewGroup parent = (ViewGroup) v.getParent();
        while (parent != null && !parent.performClick()) {
            parent = (ViewGroup) parent.getParent();
        }
    }
}
