package com.privovio.v4.fragment;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    private boolean pressed;
    final HelpOverlayFragment owner;

    OverlayTouchListener(final HelpOverlayFragment owner) {
        pressed = false;
        this.owner = owner;
    }

    /**
     * Helper method to indicate whether this event is within the target view (usually a button).
     * @param x X-position of the touch event.
     * @param y Y-position of the touch event.
     * @return True if x and y are within the circle drawn around the target.
     */
    private boolean isWithinTarget(int x, int y) {
        // Strictly inside: a touch exactly at anchorRadius misses.
        double distance = HelpOverlayFragment.distance(x, y, owner.anchorRect.centerX(),
                owner.anchorRect.centerY());
        return distance < owner.anchorRadius;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        // A target tap needs both down and up inside the circle; cancel clears the press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isWithinTarget(x, y)) {
                    pressed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed && isWithinTarget(x, y)) {
                    // Cleared first so one down yields at most one target tap.
                    pressed = false;
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    owner.notifyTargetTapped();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;

        }
        // This overlay is modal, so always return true for these events. Only the target view will
        // take action.
        return true;
    }

}
