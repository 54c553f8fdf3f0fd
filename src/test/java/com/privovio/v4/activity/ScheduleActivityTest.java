package com.privovio.v4.activity;

import static com.privovio.v4.widget.thermozilla.ThermozillaTest.SERIAL;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.widget.thermozilla.ThermozillaTest;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * The week schedule, opened from the thermostat's drawer: a setpoint added to one day is saved to
 * the stand-in's schedule bucket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleActivityTest {
    /** Runs the main looper and draws every frame, so view animations move on as on a screen. */
    private static void frames(View root, int millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // With 16 ms steps, frames(root, 1000) runs 63 iterations (t = 0, 16, …, 992), about 1008
        // ms of looper time; any millis from 1 to 16 still runs one step, and 0 runs none.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    private static void tap(ScheduleActivity activity, float x, float y) {
        ThermozillaTest.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        ThermozillaTest.touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aSetpointAddedToTuesdayIsSavedOnTheStandIn() throws Exception {
        MainActivity main = ThermozillaTest.openThermostat();
        main.findViewById(R.id.drawer_button_icon).performClick();
        // The drawer's opening needs looper time before its schedule row takes the click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.findViewById(R.id.drawer_panel_schedule).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Phones show the schedule in landscape.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        // The qualifiers are set before this call so that the activity is created with the
        // landscape configuration.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        View root = schedule.getWindow().getDecorView();
        frames(root, 1000);

        // Tuesday's row opens its day; Add, then a tap on the day's grid places a setpoint.
        View tuesday = schedule.findViewById(R.id.tuesday);
        int[] at = new int[2];
        tuesday.getLocationOnScreen(at);
        // The x of 300 is a fixed pixel; only the y is taken from the row, at its vertical centre,
        // so the tap lands inside Tuesday's row.
        tap(schedule, 300, at[1] + tuesday.getHeight() / 2f);
        frames(root, 2500);
        schedule.findViewById(R.id.addLabel).performClick();
        frames(root, 300);
        View grid = schedule.findViewById(R.id.schedule_view);
        grid.getLocationOnScreen(at);
        tap(schedule, 400, at[1] + grid.getHeight() / 2f);
        frames(root, 1000);

        StandInCloud.waitUntil("Tuesday's third setpoint on the stand-in", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Day keys are strings; the waited-for count of three in day "1" is the added
                // setpoint on top of the two already there.
                return days().optJSONObject("1").length() == 3;
            }
        });
        // Day "0" must still hold two entries, showing that the write changed only the opened day.
        assertEquals(2, days().optJSONObject("0").length());
        // The schedule keeps its own version (the seed's 2), not the bucket's revision.
        assertEquals(2, new JSONObject(StandInCloud.server().getBucketValue("schedule." + SERIAL)).getInt("ver"));
    }

    private static JSONObject days() {
        try {
            return new JSONObject(StandInCloud.server().getBucketValue("schedule." + SERIAL)).getJSONObject("days");
        } catch (Exception e) {
            // Parse failures become an AssertionError so that holds(), which declares no checked
            // exceptions, can call days().
            throw new AssertionError(e);
        }
    }
}
