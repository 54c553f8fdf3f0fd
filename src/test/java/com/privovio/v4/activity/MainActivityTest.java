/*
 * Robolectric tests of the main screen driven by clicks, touches and changes to cloud buckets,
 * with each result read back from views, started intents or the CloudServer. Each test starts the
 * app with StandInCloud.startMain into the main field, and leaveTheApp tears it down after the
 * test. Tests that change a shared bucket restore it in a finally block, so later tests start from
 * the same cloud data. The helpers wrap common polls as StandInCloud.Condition objects for
 * waitUntil, run the weather service the app asks for, and search the view tree for a view by text
 * or by class.
 */
package com.privovio.v4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.drawer.menudrawer.MenuDrawer;
import com.privovio.v4.fragment.main.MainHeaderFragment;
import com.privovio.v4.fragment.settings.account.AccountSettingsFragment2;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.widget.deck.DiamondDeckItem;
import com.privovio.v4.widget.deck.TopazDeckItem;
import com.privovio.v4.widget.weather.PrtcldDayWeatherView;
import com.privovio.v4.widget.weather.PrtcldNightWeatherView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import standin.CloudServer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The main screen from the start: the header with the home's name, weather and home/away, the deck
 * of the home's devices, and the side drawer, tapped as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The structure id the assertions expect the main screen to open on: its bucket is where the
     * home/away tap writes, and the switching test lists it first.
     */
    private static final String HOME = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    /** A second, empty home, added on the cloud for the test that switches homes. */
    private static final String CABIN = "c0ffee00-0000-4000-8000-000000000002";
    /**
     * The server the app talks to, so tests can set up and inspect buckets directly.
     */
    private final CloudServer cloud = StandInCloud.server();
    /**
     * The screen of the running test. leaveTheApp reads it after each test, so a test that builds
     * a second MainActivity must store it here too.
     */
    private MainActivity main;

    /** Stops the screen as the system does, so it no longer hears the data of the next test. */
    @After
    public void leaveTheApp() {
        // The null check covers a test that failed before starting the app. The isDestroyed check
        // covers a screen that was already torn down.
        if (main != null && !main.isDestroyed()) {
            // Pause, stop, destroy runs in the order the system uses, so the activity's own
            // teardown code runs as it would on a device.
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnDestroy(main);
        }
    }

    @Test
    public void theDeckShowsTheHomesDevicesAndATapOpensOne() {
        main = StandInCloud.startMain();
        // find returns the first DiamondDeckItem in a depth-first walk, so this is the first
        // thermostat in the deck.
        DiamondDeckItem thermostat = find(main.getWindow().getDecorView(), DiamondDeckItem.class);
        assertEquals("Living room", text(thermostat, R.id.deck_object_name));
        assertEquals("21", text(thermostat, R.id.deck_object_text));
        assertEquals("Smoke alarms", text(find(main.getWindow().getDecorView(), TopazDeckItem.class), R.id.deck_object_name));

        assertTrue(thermostat.performClick());
        // The device screen counts as open while a fragment tagged "zilla" exists.
        StandInCloud.waitUntil("the thermostat's screen", zillaShown(main, true));
        // Left with the thermostat open, the app reopens it at the next launch.
        leaveTheApp();
        // This build has no StandInCloud.startMain call, so the launch goes through MainActivity's
        // own start-up. The signed-in state from the first launch is still present.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInCloud.waitUntil("the thermostat's screen at launch", zillaShown(main, true));
        // Back leaves the device screen and returns to the deck.
        main.onBackPressed();
        StandInCloud.waitUntil("the deck again", zillaShown(main, false));
        // A tap on the header closes an opened device too.
        assertTrue(find(main.getWindow().getDecorView(), DiamondDeckItem.class).performClick());
        StandInCloud.waitUntil("the thermostat's screen again", zillaShown(main, true));
        // The header is found as the fragment in the main_header_fragment container, and a click
        // on its root view is what closes the device.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_header_fragment).getView().performClick());
        StandInCloud.waitUntil("the deck after a header tap", zillaShown(main, false));
    }

    @Test
    public void anOfflineThermostatLeadsToItsSettings() {
        // Its last connection was three and a half hours ago.
        cloud.updateBucket("track.09AA01AC21000001", "{\"online\": false, \"last_connection\": "
                + (SyncedClock.getCurrentTimeMillis() - TimeUnit.MINUTES.toMillis(210)) + "}");
        // The finally block puts the thermostat back online, so later tests see a connected
        // thermostat whether or not this one passed.
        try {
            main = StandInCloud.startMain();
            assertTrue(find(main.getWindow().getDecorView(), DiamondDeckItem.class).performClick());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // A tap on an offline thermostat shows a dialog in place of the device screen.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("zilla"));
            Fragment alert = main.getSupportFragmentManager().findFragmentByTag("offline_dialog");
            ArrayList<View> body = new ArrayList<View>();
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
            // string, ignoring case. Exactly one such view is expected.
            alert.getView().findViewsWithText(body, "has been offline for 3 hours", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, body.size());
            assertTrue(findText(alert.getView(), "More info").performClick());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // getNextStartedActivity removes the intent it returns, so each started activity can
            // be read only once.
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(ThermostatSettingsActivity.class.getName(), settings.getComponent().getClassName());
            // The settings screen is told which thermostat to show through the "settings_key"
            // extra.
            assertEquals("09AA01AC21000001", settings.getStringExtra("settings_key"));

            // Home/away on a home with an offline thermostat offers to turn its emergency heat off.
            assertTrue(main.findViewById(R.id.home_away_selector).performClick());
            MainHeaderFragment header = (MainHeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_header_fragment);
            // The home/away dialog lives in the header fragment's child fragment manager under the
            // tag "DIALOG", not in the activity's fragment manager.
            assertTrue(findText(header.getChildFragmentManager().findFragmentByTag("DIALOG").getView(), "Turn off").performClick());
            StandInCloud.waitUntil("the cloud's emergency heat off", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    // The device bucket is matched as text, so the assertion depends on the exact
                    // JSON spacing the server writes.
                    return cloud.getBucketValue("device.09AA01AC21000001").contains("\"emer_heat_enable\":false");
                }
            });
        } finally {
            // The last_connection written here is a fixed value; only the online flag matters to
            // the other tests.
            cloud.updateBucket("track.09AA01AC21000001", "{\"online\": true, \"last_connection\": 1718600000000}");
        }
    }

    @Test
    public void aSmokeAlarmsDrawerRowsStartTheirScreens() {
        main = StandInCloud.startMain();
        // This time it is the smoke alarms deck item that is opened, so the drawer then shows the
        // smoke alarm rows asserted below.
        assertTrue(find(main.getWindow().getDecorView(), TopazDeckItem.class).performClick());
        StandInCloud.waitUntil("the smoke alarms' screen", zillaShown(main, true));
        assertTrue(main.findViewById(R.id.drawer_button_icon).performClick());
        // The drawer slides open over time, so the test waits for its reported state rather than
        // checking right after the click.
        StandInCloud.waitUntil("the drawer open", drawerState(main, MenuDrawer.STATE_OPEN));
        assertTrue(main.findViewById(R.id.topaz_history).performClick());
        assertEquals(ProtectHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // This next row click works because opening an activity in Robolectric leaves the drawer
        // as it was.
        assertTrue(main.findViewById(R.id.emergency_contact).performClick());
        assertEquals(EmergencyContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeaderShowsTheHomeAndItsWeather() {
        main = StandInCloud.startMain();
        assertEquals("Home", ((TextView) main.findViewById(R.id.structure_name)).getText().toString());
        StandInCloud.waitUntil("the home's weather", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The app may start the weather service after polling has begun, so each poll
                // first runs any weather requests it has queued.
                runWeatherService();
                View weather = main.findViewById(R.id.current_weather);
                // The current_weather view is of the day or the night class depending on the time,
                // and either one means the weather has arrived.
                return weather instanceof PrtcldDayWeatherView || weather instanceof PrtcldNightWeatherView;
            }
        });
        // This temperature appears only once the weather lookup above has run.
        assertEquals("14°", ((TextView) main.findViewById(R.id.current_temperature_text)).getText().toString());
    }

    @Test
    public void homeAwaySetsTheHomeAwayOnTheCloud() {
        main = StandInCloud.startMain();
        final Button selector = (Button) main.findViewById(R.id.home_away_selector);
        // The home starts as Home, so the tap asks to set it to Away.
        assertEquals("Home", selector.getText().toString());
        assertTrue(selector.performClick());
        MainHeaderFragment header = (MainHeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_header_fragment);
        Fragment alert = header.getChildFragmentManager().findFragmentByTag("DIALOG");
        assertTrue(findText(alert.getView(), "Set to Away").performClick());
        // The finally block puts the home back to not away, so later tests see the selector read
        // "Home" whatever happened here.
        try {
            StandInCloud.waitUntil("the cloud's home set to away", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    // The cloud is checked first, then the header: the header changes only after
                    // the app hears the update back from the cloud.
                    return cloud.getBucketValue("structure." + HOME).contains("\"away\":true");
                }
            });
            StandInCloud.waitUntil("the header showing away", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    // contentEquals compares the characters of the CharSequence, so any styling
                    // spans on the button text do not matter.
                    return "Away".contentEquals(selector.getText());
                }
            });
        } finally {
            cloud.updateBucket("structure." + HOME, "{\"away\": false}");
        }
    }

    @Test
    public void theDrawerOpensAndItsRowsStartTheirScreens() {
        main = StandInCloud.startMain();
        assertTrue(main.findViewById(R.id.drawer_button_icon).performClick());
        StandInCloud.waitUntil("the drawer open", drawerState(main, MenuDrawer.STATE_OPEN));

        assertTrue(main.findViewById(R.id.drawer_header_icon_account).performClick());
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountSettingsActivity.class.getName(), account.getComponent().getClassName());
        // The account row opens a generic settings activity, and the "fragment_class" extra tells
        // it which fragment to show.
        assertEquals(AccountSettingsFragment2.class.getName(), account.getStringExtra("fragment_class"));
        assertTrue(main.findViewById(R.id.drawer_header_icon_message_container).performClick());
        assertEquals(MessagesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.drawer_panel_settings).performClick());
        assertEquals(StructureSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the drawer open, back closes the drawer instead of leaving the screen.
        main.onBackPressed();
        StandInCloud.waitUntil("the drawer closed", drawerState(main, MenuDrawer.STATE_CLOSED));
        // A swipe from the right edge opens it again.
        View decor = main.getWindow().getDecorView();
        // The touch starts 10 px inside the right edge, where the drawer catches the swipe.
        int right = decor.getWidth() - 10;
        int y = decor.getHeight() / 2;
        // The swipe runs from width − 10 to x = 10 at mid-height over 30 ms. A 30 px move comes
        // first so the drawer can recognise the drag before the long move.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, right - 30, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, y, 0));
        StandInCloud.waitUntil("the drawer opened by a swipe", drawerState(main, MenuDrawer.STATE_OPEN));
    }

    @Test
    public void switchingHomeShowsTheOtherHomeWithItsEmptyDeck() {
        // The added home has no devices (an empty swarm) and the US country code the weather row
        // relies on.
        cloud.updateBucket("structure." + CABIN, "{\"name\": \"Cabin\", \"user\": \"user.100001\", \"user_id\": \"100001\","
                + " \"postal_code\": \"10001\", \"country_code\": \"US\", \"time_zone\": \"America/New_York\", \"away\": false,"
                + " \"measurement_scale\": \"metric\", \"swarm\": [], \"fabric_ids\": []}");
        // The user's bucket now lists both homes, so the app offers a choice between them.
        cloud.updateBucket("user.100001", "{\"structures\": [\"structure." + HOME + "\", \"structure." + CABIN + "\"]}");
        // The finally block puts back the user's list with only the first home, so later tests
        // again see a single home.
        try {
            main = StandInCloud.startMain();
            // The switcher's weather rows animate for as long as they show, each fade starting the
            // next: frames now come only as the test moves the clock, so each idle ends.
            ShadowChoreographer.setPaused(true);
            // The structure container opens the home selector as a dialog fragment tagged
            // "structure_selector".
            assertTrue(main.findViewById(R.id.structure_container).performClick());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // The selector asks for weather for each home it lists, and these requests run only
            // when the test runs them.
            runWeatherService();
            final DialogFragment switcher = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("structure_selector");
            StandInCloud.waitUntil("the other home's weather row", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    runWeatherService();
                    // New York's 22 °C, in the Fahrenheit of a US home without thermostats.
                    return findText(switcher.getDialog().getWindow().getDecorView(), "72°") != null;
                }
            });
            View cabinRow = findText(switcher.getDialog().getWindow().getDecorView(), "Cabin");
            // The label itself is not clickable, so the walk goes up through its parents to the
            // row view that takes the click.
            while (!cabinRow.isClickable()) {
                cabinRow = (View) cabinRow.getParent();
            }
            assertTrue(cabinRow.performClick());
            StandInCloud.waitUntil("the header on the other home", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    return "Cabin".contentEquals(((TextView) main.findViewById(R.id.structure_name)).getText());
                }
            });
            // With no devices in the new home, the out-of-box panel takes the deck's place and
            // offers the add rows clicked below.
            assertEquals(View.VISIBLE, main.findViewById(R.id.out_of_box_container).getVisibility());
            assertTrue(main.findViewById(R.id.add_thermostat_item).performClick());
            Intent pairing = shadowOf(main).getNextStartedActivity();
            assertEquals(DiamondPairingActivity.class.getName(), pairing.getComponent().getClassName());
            assertTrue(main.findViewById(R.id.add_protect_item).performClick());
            assertEquals(TopazPairingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.updateBucket("user.100001", "{\"structures\": [\"structure." + HOME + "\"]}");
        }
    }

    /** Runs the weather lookups the app asked for, as the system runs a started service. */
    private static void runWeatherService() {
        Intent intent;
        // Each getNextStartedService call removes one intent, so the loop drains the queue.
        // Intents for other services are dropped unrun.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (WeatherUpdater.WeatherService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each weather intent runs through a fresh service that is created and sent one
                // start command with no flags and start id 1.
                Robolectric.buildService(WeatherUpdater.WeatherService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static StandInCloud.Condition zillaShown(final MainActivity main, final boolean shown) {
        return new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The fragment's presence is compared with the wanted state, so one condition can
                // wait either for the device screen to open or for it to close.
                return (main.getSupportFragmentManager().findFragmentByTag("zilla") != null) == shown;
            }
        };
    }

    private static StandInCloud.Condition drawerState(final MainActivity main, final int state) {
        return new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The value is read from the activity's MenuDrawer on each poll, so the condition
                // follows the drawer as it animates.
                return main.getMenuDrawer().getDrawerState() == state;
            }
        };
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose whole text
     * equals the string, or null if there is none. Unlike findViewsWithText, the match must be
     * exact and is case-sensitive.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A depth-first search that returns the view itself or its first descendant of the given
     * class, in child order, or null if there is none. Subclasses count as matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
