/*
 * Callbacks a listener receives when drawer visibility or the navigation target changes.
 */
package com.privovio.v4.utils;

public interface DrawerStateListener {
    public void onDrawerVisibilityChanged(boolean drawerVisible);

    public void onStateChanged(NavigationTarget newState);
}
