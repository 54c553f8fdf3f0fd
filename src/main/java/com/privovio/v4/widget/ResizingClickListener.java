/*
 * Animates a ResizingLinearLayout to its default height and, when accessibility is on, has each
 * child with a content description send an announcement event.
 */
package com.privovio.v4.widget;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.privovio.v4.utils.DeviceUtils;

/**
 * Click to open.
 */
class ResizingClickListener implements View.OnClickListener {
    final ResizingLinearLayout layout;

    ResizingClickListener(ResizingLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.animateToDefaultHeight(true);
        if (DeviceUtils.isAccessibilityEnabled()) {
            final int count = layout.getChildCount();
            for (int i = 0; i < count; ++i) {
                final View child = layout.getChildAt(i);
                // Children without a content description are skipped, as their announcement would
                // carry no description text.
                if (child.getContentDescription() != null) {
                    child.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
            }
        }
    }
}
