/*
 * Builds the right-side menu drawer for an activity: it attaches the drawer, sets its width and
 * drop shadow from resources, gives it the same item background the settings drawers use, and
 * clears the window background. Callers get back the configured drawer.
 */
package com.privovio.v4.drawer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.drawer.menudrawer.MenuDrawer;
import com.privovio.v4.drawer.menudrawer.Position;
import com.privovio.v4.utils.ViewUtils;

/**
 * Creates a MenuDrawer for an activity and sets its parameters.
 */
public class DrawerConfigurator {
    public static MenuDrawer createDrawer(Activity activity) {
        Resources r = activity.getResources();

        // Attaching comes first because every later call configures this returned instance.
        MenuDrawer drawer = MenuDrawer.attach(activity, Position.RIGHT);

        drawer.setContentSliding(false);
        drawer.setMenuSize(r.getDimensionPixelSize(R.dimen.drawer_width));
        drawer.setDropShadowEnabled(true);
        drawer.setDropShadowColor(Color.DKGRAY);

        // Top level item styling
        Drawable background = SettingsDrawerFragment.createItemBackground(r);
        // Same pressed/default state background that SettingsDrawerFragment builds for its items.
        drawer.setMenuBackground(background);

        // Drop shadow
        drawer.setTouchMode(2);
        drawer.setDropShadow(r.getDrawable(R.drawable.drawer_left_shadow));
        drawer.setDropShadowSize(r.getDimensionPixelSize(R.dimen.drawer_shadow_width));

        // Clear the window background behind the drawer.
        ViewUtils.setBackgroundCompat(activity.getWindow().getDecorView(), null);

        return drawer;
    }
}
