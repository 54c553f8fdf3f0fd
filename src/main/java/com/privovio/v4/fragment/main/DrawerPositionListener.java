/*
 * Shows and hides the header's unread marker as the menu drawer moves. The last offset is kept so
 * each change can tell whether the drawer is opening.
 */
package com.privovio.v4.fragment.main;

import com.privovio.v4.drawer.menudrawer.MenuDrawer;
import com.privovio.v4.drawer.menudrawer.MenuDrawerListener;

class DrawerPositionListener implements MenuDrawerListener {
    final MainHeaderFragment header;
    final MenuDrawer drawer;
    final float threshold = 0.1F;
    private float lastOffset;

    DrawerPositionListener(MainHeaderFragment header, MenuDrawer drawer) {
        this.header = header;
        this.drawer = drawer;
        // Seeds the direction check: state 0 gives 0, and any other state gives 1.
        this.lastOffset = (float) (drawer.getDrawerState() == 0 ? 0 : 1);
    }

    @Override
    public void onDrawerStateChanged(int oldState, int newState) {
        if (newState == 8) {
            this.header.unreadMarker.setEnabled(false);
        } else {
            this.header.unreadMarker.setEnabled(true);
        }
    }

    @Override
    public void onOffsetChanged(float offset) {
        boolean opening = this.lastOffset < offset;
        // Shows only while not opening at or below 0.1 with unread items, and hides only while
        // opening past 0.1. Example: going from 0.3 to 0.05 with 2 unread shows the marker. An
        // equal offset counts as not opening.
        if (offset <= threshold && this.header.unreadCount > 0 && !this.header.unreadMarker.isShowing() && !opening) {
            this.header.unreadMarker.show();
        } else if (offset > threshold && this.header.unreadCount > 0 && this.header.unreadMarker.isShowing() && opening) {
            this.header.unreadMarker.hide();
        }
        this.lastOffset = offset;
    }
}
