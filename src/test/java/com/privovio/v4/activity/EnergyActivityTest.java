package com.privovio.v4.activity;

import static com.privovio.v4.widget.thermozilla.ThermozillaTest.SERIAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.widget.thermozilla.ThermozillaTest;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Energy history, opened from the thermostat's drawer, with the seed's energy_latest days, and the
 * energy challenge bar whose Stop asks the stand-in to stop the challenge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnergyActivityTest {
    @Test
    public void historyShowsTheSeedDaysAndStopEndsTheChallenge() throws Exception {
        // The tune-up bucket is seeded as RUNNING before the thermostat opens; the challenge bar
        // checked below depends on that state.
        StandInCloud.server().updateBucket("tuneups." + SERIAL, "{\"state\":\"RUNNING\",\"requested_action\":\"NONE\"}");
        MainActivity main = ThermozillaTest.openThermostat();
        main.findViewById(R.id.drawer_button_icon).performClick();
        // One second of idling lets the drawer finish opening before its energy row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.findViewById(R.id.drawer_panel_energy).performClick();
        // Robolectric records started activities without launching them, so the intent
        // MainActivity queued is taken and built by hand.
        EnergyActivity energy = Robolectric.buildActivity(EnergyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // A month title, then the seed's days, newest first.
        ListView list = (ListView) energy.findViewById(R.id.history_list);
        // Row 0 is the month header and rows 1 to 5 are day rows, so 17 at row 1 and 13 at row 5
        // show the days running newest first.
        assertEquals("June", ((TextView) list.getChildAt(0).findViewById(R.id.month_title)).getText().toString());
        assertEquals("17", ((TextView) list.getChildAt(1).findViewById(R.id.history_day_number)).getText().toString());
        assertEquals("13", ((TextView) list.getChildAt(5).findViewById(R.id.history_day_number)).getText().toString());

        View bar = energy.findViewById(R.id.challenge_status_container);
        assertTrue(bar.isShown());
        energy.findViewById(R.id.challenge_stop_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Fragment content = energy.getSupportFragmentManager().findFragmentById(R.id.root);
        // The confirm dialog lives in the child fragment manager of the fragment at R.id.root, not
        // in the activity's own manager, and is taken as that manager's first fragment.
        DialogFragment alert = (DialogFragment) content.getChildFragmentManager().getFragments().get(0);
        ArrayList<View> stop = new ArrayList<View>();
        // The button is found by its label; get(0) throws if no view in the dialog bears that
        // text.
        alert.getDialog().getWindow().getDecorView().findViewsWithText(stop, "Stop saving", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(stop.get(0).performClick());
        // The stop request is written on a background path, so the test polls the bucket rather
        // than reading it once.
        ThermozillaTest.waitForBucket("tuneups." + SERIAL, "requested_action", "STOP");
    }
}
