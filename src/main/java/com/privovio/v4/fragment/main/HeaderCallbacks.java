package com.privovio.v4.fragment.main;

import android.view.View;

/**
 * Notifications for header expand and collapse, visibility changes and taps on the structure area.
 */
public interface HeaderCallbacks {
    void onExpand();

    void onCollapse();

    void onVisibilityChanged(boolean visible);

    void onStructureClicked(View v);
}
