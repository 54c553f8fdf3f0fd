package com.privovio.v4.widget.accessibility;

import android.view.ViewGroup;

import com.privovio.v4.widget.ExpandCollapseListener;

/**
 * Listener that manages the focus configuration on layout state change
 */
class FocusLayoutListener implements ExpandCollapseListener {

    /**
     * Each ResizingLinearLayoutAccessible creates its own instance for itself. Only state changes
     * reach it; the layout's constructor sets the initial focusability.
     */
    final ResizingLinearLayoutAccessible layout;

    FocusLayoutListener(ResizingLinearLayoutAccessible layout) {
        this.layout = layout;
    }

    /**
     * Change the descendant focusability to FOCUS_BEFORE_DESCENDANTS so descendants can
     * receive focus.
     */
    @Override
    public void onOpen() {
        layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * Reset the descendant focusability to FOCUS_BLOCK_DESCENDANTS
     */
    @Override
    public void onClose() {
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
