/*
 * FrameLayout that feeds its own touch events to a ZillaTouchListener, passing the dial child as
 * the view. setDragListener forwards the callback to that listener.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.caltanix.android.R;
import com.privovio.v4.fragment.protect.ZillaTouchCallback;
import com.privovio.v4.fragment.protect.ZillaTouchListener;

/**
 * Holds the dial (R.id.thermozilla) and tells the drag listener of a touch that starts and ends
 * outside it. Touches inside the dial are left to the dial.
 */
public class ThermozillaLayout extends FrameLayout {

    private final ZillaTouchListener touchListener = new ZillaTouchListener();

    public ThermozillaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(ZillaTouchCallback listener) {
        touchListener.setListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Looked up on every event, so a dial added or replaced after inflation is still found.
        // With no dial this returns false, so the gesture is not consumed here and, after a down
        // event, no later events of it arrive.
        View zilla = findViewById(R.id.thermozilla);
        return zilla != null && touchListener.onTouch(zilla, event);
    }
}
