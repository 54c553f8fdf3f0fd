/*
 * Drives the thermostat's settings screen through its real views under Robolectric and checks that
 * each change reaches the thermostat's device bucket on the StandInCloud server. Setup opens the
 * thermostat's drawer from the deck and taps its settings row. It then waits for the
 * temperature-units row, so every test starts on a settings screen that is already inflated.
 * Teardown hands the device bucket key to SettingsScreens.leave, and tests that write other
 * buckets pass those keys to leave themselves. The private helpers seed device fields (given),
 * wait for a field to appear (waitForDevice) or to disappear (waitForDeviceChange), or fake taps
 * and typing.
 */
package com.privovio.v4.fragment.settings.thermostat;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.drawer.ThermostatDrawerPanel;
import com.privovio.v4.fragment.settings.SettingsScreens;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.widget.DeviceStatusUtil;
import com.privovio.v4.widget.deck.DiamondDeckItem;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.settingspanel.controls.TableView;
import com.privovio.v4.widget.slider.Slider;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Thermostat settings jobs from the start: the thermostat's deck card, its drawer's settings row;
 * each ends in the stand-in's device bucket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThermostatSettingsTest {
    /**
     * Device id that is appended to prefixes such as "device.", "shared.", "track." and "tuneups."
     * to name this thermostat's buckets, and that is passed to DeviceStatusUtil.
     */
    private static final String THERMOSTAT = "09AA01AC21000001";
    /**
     * Structure id, appended to "structure." and "where." to name the home's buckets that removal
     * and custom places write to.
     */
    private static final String HOME = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    /**
     * Settings activity returned by tapRow in setup; tests look up views here rather than on the
     * main activity.
     */
    private Activity activity;

    @Before
    public void openSettings() {
        MainActivity main = SettingsScreens.openDrawer(DiamondDeckItem.class, ThermostatDrawerPanel.class);
        // tapRow returns the activity that shows the settings, which may not be the main activity
        // that hosts the drawer.
        activity = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_panel_settings));
        // Tests call findViewById on this screen's rows without waiting, so setup blocks until the
        // first row exists.
        waitForView(activity, R.id.setting_temp_units);
    }

    @After
    public void leave() throws Exception {
        // Only the device bucket is passed here; tests that touch structure, shared, track,
        // tuneups or where buckets add those keys in their own leave call.
        SettingsScreens.leave("device." + THERMOSTAT);
    }

    @Test
    public void temperatureUnitsSwitchSetsFahrenheit() throws Exception {
        // Taken before the switch is touched, so the image shows the seeded state.
        SettingsScreens.screenshot(activity, "thermostat-settings");
        ((SettingsPanel) activity.findViewById(R.id.setting_temp_units)).getHeaderSwitch().performClick();
        waitForDevice("\"temperature_scale\":\"F\"");
    }

    @Test
    public void autoAwaySwitchTurnsAutoAwayOff() {
        // The sense row opens a sub-page, so the auto-away switch appears only after that
        // navigation and must be waited for.
        activity.findViewById(R.id.setting_nest_sense).performClick();
        waitForView(activity, R.id.setting_auto_away_switch).performClick();
        waitForDevice("\"auto_away_enable\":false");
    }

    @Test
    public void pickingAWhereMovesTheThermostat() {
        activity.findViewById(R.id.setting_where).performClick();
        // The description row marks the Where page. The second tap on a view with the same id then
        // opens the list of places that is waited for below.
        waitForView(activity, R.id.setting_description);
        activity.findViewById(R.id.setting_where).performClick();
        // The place is picked by its id rather than by its list position, so the order of the list
        // does not matter.
        SettingsScreens.pickItem((ListView) waitForView(activity, android.R.id.list), UUID.fromString("00000000-0000-0000-0000-00010000000a"));
        waitForDevice("\"where_id\":\"00000000-0000-0000-0000-00010000000a\"");
        // Back on the settings, after a person's wait, the Where row shows the picked place.
        activity.onBackPressed();
        // Advances the main looper's clock by two seconds so that delayed UI updates run before
        // the row's text is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        TextView where = ((SettingsPanel) activity.findViewById(R.id.setting_where)).getSecondaryText();
        // The failure message carries the row's text and visibility, so a failing run shows which
        // of the two checks failed.
        assertTrue(where.getText() + " shown: " + where.isShown(), where.isShown() && "Kitchen".contentEquals(where.getText()));
    }

    @Test
    public void sunlightCorrectionSwitchTurnsItOff() {
        activity.findViewById(R.id.setting_nest_sense).performClick();
        waitForView(activity, R.id.setting_sunblock_switch).performClick();
        waitForDevice("\"sunlight_correction_enabled\":false");
    }

    @Test
    public void fanTimerStartSetsTheTimeout() throws Exception {
        // Read before the tap, so the stored timeout, which is computed later, can be no less than
        // start plus the duration.
        long start = SyncedClock.getCurrentTimeSeconds();
        activity.findViewById(R.id.setting_fan).performClick();
        waitForView(activity, R.id.setting_timer_duration_button).performClick();
        // Matches only the start of the number, so any stored timeout whose digits begin with 1
        // ends the wait; the exact bounds are checked below.
        waitForDevice("\"fan_timer_timeout\":1");
        // Now plus the seed's picked duration, 15 min.
        long timeout = new JSONObject(StandInCloud.server().getBucketValue("device." + THERMOSTAT)).getLong("fan_timer_timeout");
        // 900 s is the 15 minutes. With start = 1000 and a check at 1003, the timeout must fall
        // within 1900 to 1903 inclusive.
        assertTrue(timeout >= start + 900 && timeout <= SyncedClock.getCurrentTimeSeconds() + 900);
    }

    @Test
    public void airFilterReminderSwitchTurnsRemindersOff() {
        activity.findViewById(R.id.setting_equipment).performClick();
        // The reminders row opens its own page, where the switch lives.
        waitForView(activity, R.id.setting_air_filter_reminders).performClick();
        waitForView(activity, R.id.setting_air_filter_reminder_switch).performClick();
        waitForDevice("\"filter_reminder_enabled\":false");
    }

    @Test
    public void lockingWithAPinLocksTheThermostat() {
        activity.findViewById(R.id.setting_locked).performClick();
        // The PIN entry view has the lock_group id and is used as an EditText for both entries.
        EditText pin = (EditText) waitForView(activity, R.id.lock_group);
        type(pin, "1234");
        // The confirm view appears once the first PIN is accepted; the same digits are then typed
        // again to confirm.
        waitForView(activity, R.id.lock_info_confirm);
        type(pin, "1234");
        // The range_lock control finishes the lock flow, and only then is temperature_lock
        // expected to be true.
        waitForView(activity, R.id.range_lock).performClick();
        waitForDevice("\"temperature_lock\":true");
    }

    @Test
    public void unlockingAndTheEmergencyHeatLockout() {
        // Both fields are written on the server, not through the UI, so the screen has to catch up
        // before the row can be used.
        StandInCloud.server().updateBucket("device." + THERMOSTAT, "{\"temperature_lock\":true,\"emer_heat_enable\":true}");
        final SettingsPanel lock = (SettingsPanel) activity.findViewById(R.id.setting_locked);
        // Polls until the lock row's content description starts with the Unlock title, which shows
        // that the locked state has reached the UI.
        StandInCloud.waitUntil("the Unlock row", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return String.valueOf(lock.getContentDescription()).startsWith(activity.getString(R.string.setting_unlock_title));
            }
        });
        lock.performClick();
        SettingsScreens.tapAlertButton(R.string.alert_unlock_thermostat_unlock);
        waitForDevice("\"temperature_lock\":false");
        // With emergency heat on, opening the sense row brings up an alert; its turn-off button
        // clears emer_heat_enable.
        activity.findViewById(R.id.setting_nest_sense).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_thermostat_is_emergency_heat_lockout_btn_turn_off);
        waitForDevice("\"emer_heat_enable\":false");
    }

    @Test
    public void removingTheThermostatTakesItOutOfTheHome() throws Exception {
        activity.findViewById(R.id.setting_remove_thermostat).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_settings_remove_thermostat_btn_remove);
        // Waits until the structure's swarm array begins with an entry prefixed "topaz.".
        SettingsScreens.waitForBucket("structure." + HOME, "\"swarm\":[\"topaz.");
        // Removal writes to many of the thermostat's buckets, so all of them, plus the structure,
        // are handed to leave alongside the device bucket.
        SettingsScreens.leave("structure." + HOME, "shared." + THERMOSTAT, "track." + THERMOSTAT, "schedule." + THERMOSTAT,
                "demand_response." + THERMOSTAT, "tuneups." + THERMOSTAT, "energy_latest." + THERMOSTAT);
    }

    @Test
    public void tappingTheAwaySliderMovesTheLowLimit() {
        // x = 20 is near the slider's left end; the low limit is then expected to move off the
        // seed's 12.0.
        tap((Slider) activity.findViewById(R.id.setting_away_temp_slider), 20);
        waitForDeviceChange("\"away_temperature_low\":12.0");
    }

    @Test
    public void customWhereAndLabel() throws Exception {
        activity.findViewById(R.id.setting_where).performClick();
        // The description row opens a text entry, and submit saves it as the thermostat's name in
        // its shared bucket.
        waitForView(activity, R.id.setting_description).performClick();
        submit((EditText) waitForView(activity, R.id.entry), "Den");
        SettingsScreens.waitForBucket("shared." + THERMOSTAT, "\"name\":\"Den\"");
        waitForView(activity, R.id.setting_where).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // The last list entry is the custom-place item; its index serves as both position and id.
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        submit((EditText) waitForView(activity, R.id.entry), "Attic");
        // A custom place is stored in the home's where bucket, not in the device bucket.
        SettingsScreens.waitForBucket("where." + HOME, "Attic");
        SettingsScreens.leave("where." + HOME, "shared." + THERMOSTAT);
    }

    @Test
    public void smartFeatureSwitchesAndTheAutoScheduleSpeedbump() throws Exception {
        // Seeds radiator heating and no dehumidifier before the sense page opens, so the page is
        // built from these values.
        given("{\"heater_delivery\":\"radiators\",\"has_dehumidifier\":false}");
        activity.findViewById(R.id.setting_nest_sense).performClick();
        waitForView(activity, R.id.setting_true_radiant_switch).performClick();
        waitForDevice("\"radiant_control_enabled\":true");
        // These switches sit on the same page already on screen, so they are looked up without
        // waiting.
        activity.findViewById(R.id.setting_airwave_switch).performClick();
        waitForDevice("\"fan_cooling_enabled\":true");
        activity.findViewById(R.id.setting_cool_to_dry_switch).performClick();
        waitForDevice("\"auto_dehum_enabled\":true");
        activity.findViewById(R.id.setting_early_on_switch).performClick();
        waitForDevice("\"preconditioning_enabled\":true");
        activity.findViewById(R.id.setting_auto_schedule_switch).performClick();
        waitForDevice("\"learning_mode\":false");
        // A running tune-up is set on the server. The test waits for both the bucket and
        // DeviceStatusUtil to see it, so the next press meets the speedbump.
        StandInCloud.server().updateBucket("tuneups." + THERMOSTAT, "{\"state\":\"RUNNING\"}");
        SettingsScreens.waitForBucket("tuneups." + THERMOSTAT, "RUNNING");
        StandInCloud.waitUntil("the running tune-up", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return DeviceStatusUtil.isAlarmActive(THERMOSTAT);
            }
        });
        View toggle = activity.findViewById(R.id.setting_auto_schedule_switch);
        // Only a touch-down is sent; the speedbump alert tapped next comes up from this press
        // alone.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        SettingsScreens.tapAlertButton(R.string.alert_autotune_demand_response_speedbump_btn_stop);
        StandInCloud.waitUntil("the tune-up stopped", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The tune-up counts as stopped once its bucket no longer holds a NONE stop
                // reason.
                return !StandInCloud.server().getBucketValue("tuneups." + THERMOSTAT).contains("\"stop_reason\":\"NONE\"");
            }
        });
        SettingsScreens.leave("tuneups." + THERMOSTAT);
    }

    @Test
    public void heatPumpBalanceAndAuxHeatLockout() {
        // Seeds a heat pump with aux heat and dual fuel before the sense page opens, so the
        // balance row and the heat-pump rows are built from these values.
        given("{\"heater_delivery\":\"\",\"has_heat_pump\":true,\"has_aux_heat\":true,\"has_dual_fuel\":true}");
        activity.findViewById(R.id.setting_nest_sense).performClick();
        waitForView(activity, R.id.setting_heat_pump_balance).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Position 3 in the balance list is expected to store heatpump_savings as "off".
        list.performItemClick(null, 3, 3);
        waitForDevice("\"heatpump_savings\":\"off\"");
        // Back leaves the balance list; the equipment row is then waited for before it is tapped.
        activity.onBackPressed();
        waitForView(activity, R.id.setting_equipment).performClick();
        waitForView(activity, R.id.setting_heat_pump).performClick();
        tap((Slider) waitForView(activity, R.id.setting_aux_heat_lockout_slider), 20);
        // Only the key's presence is awaited, because the value depends on where on the slider the
        // tap lands.
        waitForDevice("\"heat_pump_aux_threshold\"");
    }

    @Test
    public void equipmentEmergencyHeatDualFuelAndSafetyTemperatures() {
        given("{\"has_emer_heat\":true,\"emer_heat_enable\":false,\"has_aux_heat\":true}");
        activity.findViewById(R.id.setting_equipment).performClick();
        waitForView(activity, R.id.setting_emergency_heat_switch).performClick();
        waitForDevice("\"emer_heat_enable\":true");
        // Turns emergency heat off again on the server before the dual-fuel slider is used.
        given("{\"emer_heat_enable\":false}");
        tap((Slider) waitForView(activity, R.id.setting_dual_fuel_slider), 20);
        waitForDevice("\"dual_fuel_breakpoint\"");
        // The row keeps its title, and the seed's 7° heat limit stands beside the heat icon.
        SettingsPanel safety = (SettingsPanel) activity.findViewById(R.id.setting_safety_temperatures);
        String title = ((TextView) safety.findViewById(R.id.primary_text)).getText().toString();
        assertTrue(title, Arrays.asList(activity.getString(R.string.setting_safety_temps_title_single),
                activity.getString(R.string.setting_safety_temps_title_multi)).contains(title));
        // The heat limit is in the secondary text when that is non-empty, and otherwise in the
        // tertiary text.
        TextView heat = safety.getSecondaryText().length() > 0 ? safety.getSecondaryText() : safety.getTertiaryText();
        assertTrue(heat.getText().toString().startsWith("7"));
        // Index 0 of getCompoundDrawables is the left drawable, where the heat icon sits.
        assertNotNull(heat.getCompoundDrawables()[0]);
        tap((Slider) waitForView(activity, R.id.setting_safety_temps_slider), 20);
        waitForDeviceChange("\"lower_safety_temp\":7.0");
    }

    @Test
    public void humidifierAndDehumidifierSwitches() {
        // Only a humidifier is seeded first. Later only a dehumidifier is seeded, so the same
        // switch id is exercised on each page in turn.
        given("{\"has_humidifier\":true,\"has_dehumidifier\":false,\"target_humidity_enabled\":false}");
        activity.findViewById(R.id.setting_equipment).performClick();
        waitForView(activity, R.id.setting_humidifier).performClick();
        waitForView(activity, R.id.setting_humidity_switch).performClick();
        waitForDevice("\"target_humidity_enabled\":true");
        activity.onBackPressed();
        given("{\"has_humidifier\":false,\"has_dehumidifier\":true}");
        waitForView(activity, R.id.setting_dehumidifier).performClick();
        waitForView(activity, R.id.setting_humidity_switch).performClick();
        // The first toggle turned the target on, so this second toggle is expected to turn it off
        // again.
        waitForDevice("\"target_humidity_enabled\":false");
    }

    @Test
    public void fanDutyCycleAndAirFilterDate() {
        activity.findViewById(R.id.setting_fan).performClick();
        waitForView(activity, R.id.setting_fan_cycle).performClick();
        waitForView(activity, R.id.fan_cycle_switch).performClick();
        // Only the key's presence is awaited, since the duty-cycle value is chosen by the UI.
        waitForDevice("\"fan_duty_cycle\"");
        // Two backs leave the fan-cycle page and the fan page, returning to the settings list.
        activity.onBackPressed();
        activity.onBackPressed();
        waitForView(activity, R.id.setting_equipment).performClick();
        waitForView(activity, R.id.setting_air_filter_reminders).performClick();
        waitForView(activity, R.id.setting_air_filter_reminder_date).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Position 1 in the date list is expected to replace the seed's filter_changed_date value.
        list.performItemClick(null, 1, 1);
        waitForDeviceChange("\"filter_changed_date\":1712000000");
    }

    @Test
    public void techInfoThenOfflinePanelAndWiring() throws Exception {
        // Polls until cell 2 of row 4 in the thermostat's tech-info table shows the seeded value,
        // which proves that the tech info has loaded.
        StandInCloud.waitUntil("the tech info", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                TableView table = (TableView) activity.findViewById(R.id.setting_tech_info_thermostat_table);
                return "192.168.1.20".contentEquals(((TextView) table.getRow(4).getChildAt(2)).getText());
            }
        });
        // Marking the thermostat offline in its track bucket makes the offline panel appear in
        // place of the settings.
        StandInCloud.server().updateBucket("track." + THERMOSTAT, "{\"online\":false}");
        waitForView(activity, R.id.offline_thermostat);
        SettingsScreens.screenshot(activity, "thermostat-offline");
        activity.findViewById(R.id.setting_offline_wiring).performClick();
        waitForView(activity, R.id.wiring);
        SettingsScreens.leave("track." + THERMOSTAT);
    }

    /**
     * Sends a down and an up event at the same point, 10 ms apart, so the slider sees a tap rather
     * than a drag. y = height - 5 presses just above the bottom edge.
     */
    private static void tap(Slider slider, float x) {
        float y = slider.getHeight() - 5;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void given(String fields) {
        // Writes the given fields into the device bucket on the server; tests call it before
        // opening the page that reads them.
        StandInCloud.server().updateBucket("device." + THERMOSTAT, fields);
    }

    /**
     * Waits until the device bucket's text no longer contains the seed's field. It is used where
     * the new value depends on a tap position and cannot be matched exactly.
     */
    private static void waitForDeviceChange(final String seedField) {
        StandInCloud.waitUntil("a change from " + seedField, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return !StandInCloud.server().getBucketValue("device." + THERMOSTAT).contains(seedField);
            }
        });
    }

    private static void submit(EditText field, String text) {
        field.setText(text);
        // The GO editor action is what saves the entry; setting the text alone does not.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** Types the digits one key at a time, as the PIN boxes expect. */
    private static void type(EditText field, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            field.append(digits.substring(i, i + 1));
        }
    }

    /**
     * Waits for the device bucket to hold the given JSON fragment. The fragment is written as the
     * bucket stores it, with no spaces around the colon.
     */
    private static void waitForDevice(String field) {
        SettingsScreens.waitForBucket("device." + THERMOSTAT, field);
    }
}
