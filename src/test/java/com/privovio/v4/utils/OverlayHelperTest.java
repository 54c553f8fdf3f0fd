package com.privovio.v4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.HelpOverlayFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer help overlay, shown as MainActivity.showDrawerHelp shows it: pointing at the drawer
 * button, over the home container, once per key.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayHelperTest {

    @Test
    public void helpOverlayPointsAtItsTargetOncePerKey() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.home_activity_container);
        View drawerButton = new View(activity);
        drawerButton.setId(R.id.drawer_button_icon);
        container.addView(drawerButton, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(container);

        assertTrue(OverlayHelper.shouldShowOverlay(OverlayKey.THERMOSTAT_CONTROLS));
        OverlayHelper.showOverlay(activity, R.id.drawer_button_icon, R.layout.window_drawer_help,
                R.id.home_activity_container, OverlayKey.THERMOSTAT_CONTROLS);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        Fragment overlay = activity.getSupportFragmentManager().findFragmentByTag(OverlayKey.THERMOSTAT_CONTROLS.getName());
        assertTrue(overlay instanceof HelpOverlayFragment);
        assertEquals(container, overlay.getView().getParent());
        ViewGroup content = (ViewGroup) overlay.getView().findViewById(R.id.popup_content);
        assertEquals(activity.getString(R.string.overlay_drawer_help_thermostat),
                ((TextView) content.getChildAt(0)).getText().toString());
        // Placed below the drawer button, its top arrow pointing up at it.
        assertEquals(View.VISIBLE, overlay.getView().findViewById(R.id.arrow_top).getVisibility());

        // Seen once, that key's overlay is not shown again; the other key's still is.
        assertFalse(OverlayHelper.shouldShowOverlay(OverlayKey.THERMOSTAT_CONTROLS));
        assertTrue(OverlayHelper.shouldShowOverlay(OverlayKey.PROTECT_CONTROLS));
        assertFalse(OverlayHelper.shouldShowOverlay(null));
        assertNotNull(overlay.getView().getBackground());
    }
}
