package com.privovio.v4.widget.accessibility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.privovio.v4.widget.ExpandCollapseListener;
import com.privovio.v4.widget.ResizingLinearLayout;

/**
 * A ResizingLinearLayout that updates its descendant focusability as it opens and closes.
 */
public class ResizingLinearLayoutAccessible extends ResizingLinearLayout {

    /**
     * Created in the field initializer, so it exists before the constructor body registers it.
     */
    private ExpandCollapseListener mListener = new FocusLayoutListener(this);

    public ResizingLinearLayoutAccessible(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Add our own listener to modify focus behavior
        addListener(mListener);
        // Initialize to current value
        if (isMaximized()) {
            // Matches the current state here, since the listener only reacts to later open and
            // close events.
            setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        } else {
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void clearListeners() {
        // Make sure we add our listener back after the listeners have been removed
        super.clearListeners();
        // Re-adding keeps focus tracking alive after callers clear all listeners.
        addListener(mListener);
    }
}
