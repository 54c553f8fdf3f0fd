/*
 * Fluent setup for a TooltipPopupWindow: the constructor creates the popup, each setter forwards
 * to it and returns the builder, and build hands back that same instance.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.view.View;

/**
 * Builder for setting up a TooltipPopupWindow.
 */
public class TooltipBuilder {

    private TooltipPopupWindow popup;

    /**
     * One builder wraps one popup, so repeated build calls return the same window.
     */
    public TooltipBuilder(Context context) {
        popup = new TooltipPopupWindow(context);
    }

    /**
     * Directions outside DIRECTION_LEFT to DIRECTION_DOWN fall back to DIRECTION_UP.
     */
    public TooltipBuilder setDirection(int direction) {
        popup.setArrowDirection(direction);
        return this;
    }

    public TooltipBuilder setWidth(int width) {
        popup.setPopupWidth(width);
        return this;
    }

    public TooltipBuilder setMargin(int margin) {
        popup.setPopupMargin(margin);
        return this;
    }

    /**
     * Each call adds another view to the content container rather than replacing it.
     */
    public TooltipBuilder setContent(View view) {
        popup.addContentView(view);
        return this;
    }

    public TooltipPopupWindow build() {
        return popup;
    }
}
