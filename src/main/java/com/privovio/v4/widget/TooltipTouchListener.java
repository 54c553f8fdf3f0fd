/*
 * Touch interceptor for TooltipPopupWindow that feeds each event to the owner's gesture detector,
 * so a tap anywhere on the popup dismisses it.
 */
package com.privovio.v4.widget;

import android.view.MotionEvent;
import android.view.View;

class TooltipTouchListener implements View.OnTouchListener {
    final TooltipPopupWindow owner;

    TooltipTouchListener(TooltipPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With no detector the event is not consumed.
        return owner.gestureDetector != null
                ? owner.gestureDetector.onTouchEvent(event)
                : false;
    }
}
