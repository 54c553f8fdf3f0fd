/*
 * Checks the one-time help overlay for the thermostat controls. The overlay is a fragment tagged
 * with OverlayKey.THERMOSTAT_CONTROLS's name, so shown() polls the fragment manager for that tag,
 * and the same helper tracks the "zilla" tag for the thermostat's screen. The test opens the
 * thermostat from the deck, checks the overlay's text and arrow position, and dismisses it. It
 * then goes back and reopens the thermostat to see the overlay stay away. The @After step pauses,
 * stops and destroys main through Instrumentation.
 */
package com.privovio.v4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.fragment.main.DeckFragment;

import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: opening the thermostat shows its drawer help once, pointing at the drawer button. */
@RunWith(RobolectricTestRunner.class)
public class OverlayHelperTest {
    private MainActivity main;

    @After
    public void leaveTheApp() {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
    }

    @Test
    public void theDrawerHelpPointsAtTheDrawerButtonOncePerKey() {
        main = StandInCloud.startMain();
        String key = OverlayKey.THERMOSTAT_CONTROLS.getName();
        assertTrue(openThermostat());
        StandInCloud.waitUntil("the thermostat's help", shown(key, true));
        // Idles a second so layout settles before the positions below are measured.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View overlay = main.getSupportFragmentManager().findFragmentByTag(key).getView();
        TextView text = (TextView) ((ViewGroup) overlay.findViewById(R.id.popup_content)).getChildAt(0);
        assertEquals(main.getString(R.string.overlay_drawer_help_thermostat), text.getText().toString());
        // Placed below the drawer button, its top arrow centred on the button.
        assertEquals(centerX(main.findViewById(R.id.drawer_button_icon)), centerX(overlay.findViewById(R.id.arrow_top)));

        assertTrue(overlay.findViewById(R.id.popup).performClick());
        StandInCloud.waitUntil("the help dismissed", shown(key, false));
        // The next time the thermostat opens, its help is not shown again.
        main.onBackPressed();
        // The "zilla" fragment going away marks the return to the deck.
        StandInCloud.waitUntil("the deck again", shown("zilla", false));
        assertTrue(openThermostat());
        StandInCloud.waitUntil("the thermostat's screen", shown("zilla", true));
        // Two seconds of idling give a delayed overlay time to appear before its absence is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(key));
    }

    private StandInCloud.Condition shown(final String tag, final boolean shown) {
        return new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // True when the tag's presence matches the expected state, so one helper serves
                // for both appear and disappear.
                return (main.getSupportFragmentManager().findFragmentByTag(tag) != null) == shown;
            }
        };
    }

    private static int centerX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // X of the view's centre in window coordinates; for example, left 100 and width 40 give
        // 120.
        return location[0] + view.getWidth() / 2;
    }

    private boolean openThermostat() {
        // performClick returns true only when a click listener ran, so a false result means the
        // deck item did nothing.
        return ((DeckFragment) main.getSupportFragmentManager().findFragmentByTag("deck_fragment")).findItemView("09AA01AC21000001").performClick();
    }
}
