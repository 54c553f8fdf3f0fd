package com.privovio.v4.widget;

/**
 * Applies changes to the unread count and animates the unread message marker
 */
public class UnreadMarkerUpdater {
    public static void updateCount(UnreadMessageMarker marker, int count) {
        final int oldCount = marker.getCount();

        marker.setCount(count);

        // A changed positive count expands a collapsed marker or bounces an open one. An equal or
        // negative count animates nothing, but setCount has already stored it.
        if (count > 0 && oldCount != count) {
            if (!marker.isExpanded()) {
                marker.expand();
            } else {
                marker.bounce();
            }
        } else if (oldCount > 0 && count == 0) {
            if (marker.isExpanded()) {
                marker.shrink();
            }
        }
    }
}
