package com.privovio.v4.fragment.main;

import android.view.View;

/**
 * Notifications for taps on the structure name (expand the switcher), the header and home image
 * (collapse back to the deck), the drawer button and the home/away choice, and visibility changes.
 */
public interface HeaderCallbacks {
    void onStructureNameClicked();

    void onBackClicked();

    void onVisibilityChanged(boolean visible);

    void onDrawerButtonClicked(View v);

    void onAwayModeChanged(boolean away);
}
