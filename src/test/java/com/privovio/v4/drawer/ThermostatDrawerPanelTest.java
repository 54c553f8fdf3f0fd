package com.privovio.v4.drawer;

import static com.privovio.v4.widget.thermozilla.ThermozillaTest.SERIAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.widget.thermozilla.ThermozillaTest;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The thermostat's drawer, opened over its dial: mode switchover and the fan timer, both written
 * to the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatDrawerPanelTest {
    @Test
    public void modeAndFanTimerFromTheDrawerReachTheStandIn() throws Exception {
        StandInCloud.server().updateBucket("shared." + SERIAL, "{\"target_temperature_type\":\"heat\"}");
        MainActivity main = ThermozillaTest.openThermostat();
        main.findViewById(R.id.drawer_button_icon).performClick();
        // Idling the main looper for a second lets posted drawer work run before its buttons are
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        main.findViewById(R.id.switchover_cool).performClick();
        ThermozillaTest.waitForBucket("shared." + SERIAL, "target_temperature_type", "cool");

        // This is taken in seconds before the tap, so any timeout the app writes afterwards is at
        // least this value plus the 900 s duration.
        final long before = System.currentTimeMillis() / 1000;
        main.findViewById(R.id.start_stop_button).performClick();
        StandInCloud.waitUntil("the fan timer to run on the stand-in", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                try {
                    // The timeout is when the timer ends: now plus the seed's 900 s duration.
                    long timeout = new JSONObject(StandInCloud.server().getBucketValue("device." + SERIAL))
                            .getLong("fan_timer_timeout");
                    return timeout >= before + 900;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Test
    public void anExpiredFanTimerShowsStart() throws Exception {
        // The timeout is ten minutes in the past, so the timer has already run out when the screen
        // opens.
        long past = System.currentTimeMillis() / 1000 - 600;
        StandInCloud.server().updateBucket("device." + SERIAL, "{\"fan_timer_timeout\":" + past + "}");
        MainActivity main = ThermozillaTest.openThermostat();
        main.findViewById(R.id.drawer_button_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Button fan = (Button) main.findViewById(R.id.start_stop_button);
        // An expired timer shows the start label and leaves the button unselected.
        assertEquals("Start fan", fan.getText().toString());
        assertFalse(fan.isSelected());
    }
}
