/*
 * Links the settings drawer to the main activity. When the drawer enters state 8, the drawer
 * fragment's screen name is sent to analytics. The slide offset is used as the alpha of the
 * activity's black background view.
 */
package com.privovio.v4.activity;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.drawer.SettingsDrawerFragment;
import com.privovio.v4.drawer.menudrawer.MenuDrawerListener;

class MainDrawerListener implements MenuDrawerListener {

    final MainActivity activity;

    MainDrawerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerStateChanged(int oldState, int newState) {
        SettingsDrawerFragment drawerFragment;
        // Nothing is tracked while the activity has no drawer fragment.
        if (newState == 8 && (drawerFragment = this.activity.getDrawerFragment()) != null) {
            AnalyticsTracker.getInstance().trackScreen(drawerFragment.getScreenName());
        }
    }

    @Override
    public void onOffsetChanged(float offset) {
        // The offset is used directly as alpha; the update is skipped while blackBackground is
        // null.
        if (this.activity.blackBackground != null) {
            ViewHelper.setAlpha(this.activity.blackBackground, offset);
        }
    }
}
