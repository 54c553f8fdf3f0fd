/*
 * Robolectric tests of the thermostat dial, plus public static helpers other tests can reuse to
 * open the dial, touch the window and wait on a bucket. Each test first writes bucket values on
 * the StandInCloud server, then opens the dial through its deck card, acts through touches or
 * clicks, and checks both the dial's text and what the server received. openThermostat waits in
 * order for the deck card, the dial view and a non-empty reading, then dismisses a help overlay if
 * one is shown, so the dial is ready for input on return.
 */
package com.privovio.v4.widget.thermozilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.fragment.main.DeckFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The thermostat's dial, opened from the deck card of the app started against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermozillaTest {
    /**
     * Suffix of the "shared.", "device." and "demand_response." bucket keys this test writes and
     * reads.
     */
    public static final String SERIAL = "09AA01AC21000001";

    /** Starts the app and taps the seed thermostat's deck card; returns once its dial is up. */
    public static MainActivity openThermostat() {
        return openThermostat(StandInCloud.startMain(), SERIAL);
    }

    /** Taps the given thermostat's deck card on the main screen; returns once its dial is up. */
    public static MainActivity openThermostat(final MainActivity main, final String serial) {
        final View root = main.getWindow().getDecorView();
        // The deck is found by its fragment tag; its findItemView(serial) yields the card once the
        // device has loaded.
        final DeckFragment deck = (DeckFragment) main.getSupportFragmentManager().findFragmentByTag("deck_fragment");
        StandInCloud.waitUntil("the deck card", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return deck.findItemView(serial) != null;
            }
        });
        // The card is looked up again after the wait rather than kept from inside the condition.
        deck.findItemView(serial).performClick();
        StandInCloud.waitUntil("the dial", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return root.findViewById(R.id.thermozilla) != null;
            }
        });
        StandInCloud.waitUntil("the dial's reading", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // A non-empty current reading means the dial has its data, not just its layout.
                return ((TextView) root.findViewById(R.id.current_indicator)).length() > 0;
            }
        });
        // The first time, a help overlay explains the drawer; a tap on its text puts it away.
        View help = root.findViewById(R.id.popup);
        // The overlay appears only once, so later calls find no popup and skip this; the
        // one-second idle lets the dismissal finish.
        if (help != null) {
            help.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        return main;
    }

    /** A finger event at the given screen point, given to the window as the system does. */
    public static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; dispatching to the decor view
        // lets the window route the event to whatever view lies under the point.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once dispatch has returned.
        event.recycle();
    }

    /** Waits until the stand-in's bucket field holds the value (a number or a string). */
    public static void waitForBucket(final String key, final String field, final String value) {
        // The key, field and value form the description of what is awaited.
        StandInCloud.waitUntil(key + " " + field + " = " + value, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                try {
                    // opt returns null for a missing field; a missing or non-JSON bucket throws
                    // and is treated as not yet holding, so polling continues.
                    Object now = new JSONObject(StandInCloud.server().getBucketValue(key)).opt(field);
                    // Numbers compare by value, so "22" matches 22 or 22.0; a non-numeric expected
                    // value makes parseDouble throw, which also counts as false.
                    return now instanceof Number ? ((Number) now).doubleValue() == Double.parseDouble(value)
                            : value.equals(String.valueOf(now));
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Test
    public void draggingTheTargetCaretSetsTheTargetOnTheStandIn() throws Exception {
        // Seeding before the dial opens makes it start in heat at 20.5.
        StandInCloud.server().updateBucket("shared." + SERIAL, "{\"target_temperature_type\":\"heat\",\"target_temperature\":20.5}");
        MainActivity main = openThermostat();
        final Thermozilla dial = (Thermozilla) main.findViewById(R.id.thermozilla);
        final TextView center = (TextView) dial.findViewById(R.id.center_text);
        assertEquals("20.5", center.getText().toString());
        assertEquals("Heating", ((TextView) dial.findViewById(R.id.halo_text)).getText().toString());

        // Along the ring from the caret at 20.5, at the top of the dial, to the 22 position, then let go.
        int[] at = new int[2];
        dial.getLocationOnScreen(at);
        float cx = at[0] + dial.getWidth() / 2f;
        float cy = at[1] + dial.getHeight() / 2f;
        // The touches follow a circle at 0.42 of the dial's width, where the caret is dragged.
        float r = dial.getWidth() * 0.42f;
        // Angles are negated because screen y grows downward and points are placed at cy − r·sin;
        // if getAngle() returned −90, from is π/2 and the point is (cx, cy − r), the top of the
        // dial.
        double from = Math.toRadians(-dial.targetCaret.getAngle());
        double to = Math.toRadians(-dial.tempToAngle(22f));
        touch(main, MotionEvent.ACTION_DOWN, cx + r * (float) Math.cos(from), cy - r * (float) Math.sin(from));
        for (int step = 1; step <= 4; step++) {
            // Four equal steps; step 2 is halfway between the caret's angle and the 22 position.
            double a = from + (to - from) * step / 4;
            touch(main, MotionEvent.ACTION_MOVE, cx + r * (float) Math.cos(a), cy - r * (float) Math.sin(a));
        }
        touch(main, MotionEvent.ACTION_UP, cx + r * (float) Math.cos(to), cy - r * (float) Math.sin(to));
        // The center shows 22 as soon as the finger lifts, before the server holds the value.
        assertEquals("22", center.getText().toString());

        waitForBucket("shared." + SERIAL, "target_temperature", "22");
        // After three seconds of main-looper time the center must still read 22, so nothing
        // pending puts 20.5 back.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("22", center.getText().toString());
    }

    @Test
    public void aFahrenheitThermostatShowsItsTargetAtTheFahrenheitSize() throws Exception {
        StandInCloud.server().updateBucket("device." + SERIAL, "{\"temperature_scale\":\"F\"}");
        StandInCloud.server().updateBucket("shared." + SERIAL, "{\"target_temperature_type\":\"heat\",\"target_temperature\":21.0}");
        try {
            MainActivity main = openThermostat();
            TextView center = (TextView) main.findViewById(R.id.center_text);
            // 21.0 °C is 69.8 °F, shown as 70.
            assertEquals("70", center.getText().toString());
            assertEquals(main.getResources().getDimension(R.dimen.thermozilla_center_size_fahrenheit_single),
                    center.getTextSize(), 0.01f);
        } finally {
            // Restores the Celsius scale even when an assertion above fails.
            StandInCloud.server().updateBucket("device." + SERIAL, "{\"temperature_scale\":\"C\"}");
        }
    }

    @Test
    public void inRangeModeTheArrowsMoveTheLowEndAndTheDialShowsBothEnds() throws Exception {
        StandInCloud.server().updateBucket("shared." + SERIAL, "{\"target_temperature_type\":\"range\","
                + "\"target_temperature_low\":19.0,\"target_temperature_high\":24.0}");
        MainActivity main = openThermostat();
        TextView center = (TextView) main.findViewById(R.id.center_text);
        assertEquals("19 \u2013 24", center.getText().toString());
        main.findViewById(R.id.heat_up).performClick();
        // One tap on heat_up raises the low end by half a degree, 19.0 to 19.5, and leaves the
        // high end at 24.
        waitForBucket("shared." + SERIAL, "target_temperature_low", "19.5");
        assertEquals("19.5 \u2013 24", center.getText().toString());
    }

    @Test
    public void tappingTheDialWhenOffOffersHeatAndStartsIt() throws Exception {
        MainActivity main = openThermostat();
        final Thermozilla dial = (Thermozilla) main.findViewById(R.id.thermozilla);
        // Switched off elsewhere; the subscription brings it to the dial.
        StandInCloud.server().updateBucket("shared." + SERIAL, "{\"target_temperature_type\":\"off\"}");
        StandInCloud.waitUntil("the dial to show OFF", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return dial.findViewById(R.id.off).isShown();
            }
        });

        // A rush hour starting on its own reaches the open dial's footer.
        StandInCloud.server().updateBucket("demand_response." + SERIAL, "{\"in_peak_period\":true}");
        final TextView footer = (TextView) dial.findViewById(R.id.footer_text);
        StandInCloud.waitUntil("the rush-hour footer", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return "Rush hour".equals(footer.getText().toString());
            }
        });

        int[] at = new int[2];
        dial.getLocationOnScreen(at);
        // A down and an up at the dial's center make a plain tap.
        touch(main, MotionEvent.ACTION_DOWN, at[0] + dial.getWidth() / 2f, at[1] + dial.getHeight() / 2f);
        touch(main, MotionEvent.ACTION_UP, at[0] + dial.getWidth() / 2f, at[1] + dial.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Fragment zilla = main.getSupportFragmentManager().findFragmentByTag("zilla");
        // The offered-modes alert is a child fragment of the one tagged "zilla", under the tag
        // "dialog".
        DialogFragment alert = (DialogFragment) zilla.getChildFragmentManager().findFragmentByTag("dialog");
        ArrayList<View> heat = new ArrayList<View>();
        // Collects every view whose text contains "Heat", ignoring case; the first match is
        // clicked, and performClick returns true only when a click listener ran.
        alert.getDialog().getWindow().getDecorView().findViewsWithText(heat, "Heat", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(heat.get(0).performClick());
        waitForBucket("shared." + SERIAL, "target_temperature_type", "heat");
    }
}
