/*
 * Dismisses the owning TooltipPopupWindow on any single tap.
 */
package com.privovio.v4.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapDismissListener extends GestureDetector.SimpleOnGestureListener {
    final TooltipPopupWindow owner;

    TapDismissListener(TooltipPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        owner.dismiss();
        // Returning true marks the tap as consumed, and TooltipTouchListener passes that back as
        // its onTouch result.
        return true;
    }
}
