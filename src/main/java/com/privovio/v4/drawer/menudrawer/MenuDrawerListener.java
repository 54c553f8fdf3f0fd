/*
 * Callbacks a drawer sends while it moves; neither returns a value, so a listener can only observe
 * the drawer, not steer it.
 */
package com.privovio.v4.drawer.menudrawer;

/**
 * Told by a MenuDrawer about every change of its state (0 closed, 1 closing, 2 dragged, 4 opening,
 * 8 open) and of how far its menu is open (0 closed to 1 open).
 */
public interface MenuDrawerListener {
    void onDrawerStateChanged(int oldState, int newState);

    void onOffsetChanged(float offset);
}
