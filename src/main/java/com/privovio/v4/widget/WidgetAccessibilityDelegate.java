package com.privovio.v4.widget;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Defines the base AccessibilityDelegate for all custom widgets.  Overriding each method will allow
 * custom behavior to take place when Accessibility is enabled by the user.
 */
public class WidgetAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * None of these overrides call super, so the default behavior is replaced, not extended;
     * subclasses must add back anything they need.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Hook for custom subclass implementation
    }

    /**
     * Returning true lets the child's event be sent.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Hook for custom subclass implementation
        return true;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Hook for custom subclass implementation
        return true;
    }

}
