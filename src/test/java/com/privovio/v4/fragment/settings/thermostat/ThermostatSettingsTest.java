package com.privovio.v4.fragment.settings.thermostat;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.drawer.ThermostatDrawerPanel;
import com.privovio.v4.fragment.settings.SettingsScreens;
import com.privovio.v4.widget.deck.DiamondDeckItem;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.util.UUID;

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
    private static final String THERMOSTAT = "09AA01AC21000001";
    private Activity activity;

    @Before
    public void openSettings() {
        MainActivity main = SettingsScreens.openDrawer(DiamondDeckItem.class, ThermostatDrawerPanel.class);
        activity = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_panel_settings));
        waitForView(activity, R.id.setting_temp_units);
    }

    @After
    public void leave() throws Exception {
        SettingsScreens.leave("device." + THERMOSTAT);
    }

    @Test
    public void temperatureUnitsSwitchSetsFahrenheit() throws Exception {
        SettingsScreens.screenshot(activity, "thermostat-settings");
        ((SettingsPanel) activity.findViewById(R.id.setting_temp_units)).getHeaderSwitch().performClick();
        waitForDevice("\"temperature_scale\":\"F\"");
    }

    @Test
    public void autoAwaySwitchTurnsAutoAwayOff() {
        activity.findViewById(R.id.setting_nest_sense).performClick();
        waitForView(activity, R.id.setting_auto_away_switch).performClick();
        waitForDevice("\"auto_away_enable\":false");
    }

    @Test
    public void pickingAWhereMovesTheThermostat() {
        activity.findViewById(R.id.setting_where).performClick();
        waitForView(activity, R.id.setting_description);
        activity.findViewById(R.id.setting_where).performClick();
        SettingsScreens.pickItem((ListView) waitForView(activity, android.R.id.list), UUID.fromString("00000000-0000-0000-0000-00010000000a"));
        waitForDevice("\"where_id\":\"00000000-0000-0000-0000-00010000000a\"");
    }

    @Test
    public void sunlightCorrectionSwitchTurnsItOff() {
        activity.findViewById(R.id.setting_nest_sense).performClick();
        waitForView(activity, R.id.setting_sunblock_switch).performClick();
        waitForDevice("\"sunlight_correction_enabled\":false");
    }

    @Test
    public void fanTimerStartSetsTheTimeout() {
        activity.findViewById(R.id.setting_fan).performClick();
        waitForView(activity, R.id.setting_timer_duration_button).performClick();
        waitForDevice("\"fan_timer_timeout\":1");
    }

    @Test
    public void airFilterReminderSwitchTurnsRemindersOff() {
        activity.findViewById(R.id.setting_equipment).performClick();
        waitForView(activity, R.id.setting_air_filter_reminders).performClick();
        waitForView(activity, R.id.setting_air_filter_reminder_switch).performClick();
        waitForDevice("\"filter_reminder_enabled\":false");
    }

    @Test
    public void lockingWithAPinLocksTheThermostat() {
        activity.findViewById(R.id.setting_locked).performClick();
        EditText pin = (EditText) waitForView(activity, R.id.lock_group);
        type(pin, "1234");
        waitForView(activity, R.id.lock_info_confirm);
        type(pin, "1234");
        waitForView(activity, R.id.range_lock).performClick();
        waitForDevice("\"temperature_lock\":true");
    }

    /** Types the digits one key at a time, as the PIN boxes expect. */
    private static void type(EditText field, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            field.append(digits.substring(i, i + 1));
        }
    }

    private static void waitForDevice(String field) {
        SettingsScreens.waitForBucket("device." + THERMOSTAT, field);
    }
}
