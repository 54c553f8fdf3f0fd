/*
 * Names a Panel's open and closed positions and converts each to the horizontal scroll offset the
 * panel settles at. getScrollTarget relies on getSnapRange, which reads the panel's width and its
 * gripWidth.
 */
package com.caltanix.android.widget;

/**
 * The two resting positions of a Panel. Closed is scrolled to 0; open is scrolled past the primary
 * view, so the grip and the secondary view fill the width.
 */
enum PanelState {
    OPEN,
    CLOSED;

    PanelState toggled() {
        return this == OPEN ? CLOSED : OPEN;
    }

    int getScrollTarget(Panel panel) {
        return this == OPEN ? getSnapRange(panel) : 0;
    }

    /**
     * The scroll distance between the two states: the primary view's width.
     */
    int getSnapRange(Panel panel) {
        // Clamped at 0, so a panel narrower than its grip, for example width 0 and grip 48, gives
        // max(0, -48) = 0.
        return Math.max(0, panel.getWidth() - panel.gripWidth);
    }
}
