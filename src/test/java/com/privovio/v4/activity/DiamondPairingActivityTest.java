/*
 * One end-to-end Robolectric test of adding a thermostat by a typed entry key. It starts the
 * signed-in main screen against the CloudServer from StandInCloud, opens the pairing activity from
 * the drawer and types the key. It then checks three places in turn: the home's bucket on the
 * cloud, the app's DataCache, and, after a second launch, the thermostat's dial. Each step waits
 * with StandInCloud.waitUntil, because the app's cloud calls and screen changes finish later than
 * the clicks that start them.
 */
package com.privovio.v4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.fragment.settings.loader.ThermostatKeyEntryFragment;
import com.privovio.v4.fragment.settings.loader.ThermostatSetupCompleteFragment;
import com.privovio.v4.widget.thermozilla.ThermozillaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

import java.util.concurrent.TimeUnit;

/**
 * Adding a thermostat by its entry key: the key the stand-in knows for its one unclaimed
 * thermostat puts that thermostat in the home.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondPairingActivityTest {
    /**
     * The same server the app talks to, so the test can read and write buckets directly.
     */
    private final CloudServer cloud = StandInCloud.server();

    @Test
    public void addsAThermostatByItsEntryKey() {
        MainActivity main = StandInCloud.startMain();
        // The first structure key of the signed-in user is the home the pairing adds to. It is
        // read before pairing so that the later checks on the cloud and on DataCache name the same
        // home.
        final String homeId = DataCache.getUser(AccountPrefs.getUserId()).getStructureKeys()[0];
        final DiamondPairingActivity activity = (DiamondPairingActivity) TopazPairingActivityTest.fromTheDrawer(main,
                R.id.drawer_panel_add_thermostat, DiamondPairingActivity.class);
        // Advancing the main looper a second lets the first pairing fragment build its view before
        // its bottom button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.getContentFragment().getView().findViewById(R.id.bottom_button).performClick()); // I have a key
        StandInCloud.waitUntil("the key entry", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The fragment's view is checked as well as its type, since the key field is
                // looked up in that view straight after.
                return activity.getContentFragment() instanceof ThermostatKeyEntryFragment
                        && activity.getContentFragment().getView() != null;
            }
        });
        EditText key = (EditText) activity.getContentFragment().getView().findViewById(R.id.entry_key_group);
        // The key goes in one character at a time, as a keyboard would type it. No Go key follows,
        // so the next wait passes only if the full key on its own starts the lookup.
        for (char c : "K7QX2MD".toCharArray()) {
            key.append(String.valueOf(c));
        }
        StandInCloud.waitUntil("the thermostat added", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return activity.getContentFragment() instanceof ThermostatSetupCompleteFragment;
            }
        });
        // The home's bucket lists its devices by bucket key, so the new thermostat appears as
        // "device." plus its id.
        assertTrue(cloud.getBucketValue("structure." + homeId).contains("device.09AA01AC21000002"));
        // The home's data, refreshed from the stand-in for the main screen, shows the thermostat.
        StandInCloud.waitUntil("the thermostat in the app's data", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The cloud and the app's cache are checked separately: the bucket can already
                // list the device before DataCache has refreshed.
                return DataCache.getStructure(homeId).getDiamondKeys().contains("09AA01AC21000002");
            }
        });
        assertTrue(activity.getContentFragment().getView().findViewById(R.id.bottom_button).performClick()); // done
        // The done button ends the pairing activity itself.
        assertTrue(activity.isFinishing());

        // Started again, the app shows the new thermostat, which has no rush-hour or tune-up
        // buckets, on the deck, and its dial opens: here heating in range mode.
        cloud.updateBucket("shared.09AA01AC21000002", "{\"target_temperature_type\":\"range\",\"can_cool\":true,"
                + "\"target_temperature_low\":19.0,\"target_temperature_high\":24.0,\"hvac_heater_state\":true}");
        // The shared bucket written just before this launch gives the thermostat range targets of
        // 19.0 and 24.0 and a running heater. The new launch loads the home's data again from the
        // cloud.
        main = StandInCloud.startMain();
        // The schedule type turning to RANGE shows the app has read the updated shared bucket, so
        // the dial opened next has the data the assertions rely on.
        StandInCloud.waitUntil("the new thermostat in range mode", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return DataCache.getDiamond("09AA01AC21000002").getScheduleType() == HvacMode.RANGE;
            }
        });
        ThermozillaTest.openThermostat(main, "09AA01AC21000002");
        // Range mode shows the low and high targets as whole numbers joined by an en dash, so 19.0
        // and 24.0 become "19 – 24". The heater state true is what makes the halo read "Heating".
        assertEquals("19 \u2013 24", ((TextView) main.findViewById(R.id.center_text)).getText().toString());
        assertEquals("Heating", ((TextView) main.findViewById(R.id.halo_text)).getText().toString());
    }
}
