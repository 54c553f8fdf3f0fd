/*
 * Robolectric tests that drive the settings of one smoke alarm and check what the StandInCloud
 * server receives. Setup reaches the alarm's settings by opening the drawer from the alarm deck
 * card, tapping the tagged smoke-alarms row and then picking the row whose adapter id is ALARM, so
 * every test starts on that alarm's settings screen. Most tests tap a control and then poll the
 * "topaz." + ALARM bucket for a JSON fragment. The After method hands that bucket to
 * SettingsScreens.leave, and tests that also write other buckets call leave for those keys
 * themselves.
 */
package com.privovio.v4.fragment.settings.protect;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.drawer.ProtectDrawerFragment;
import com.privovio.v4.fragment.settings.DelayedSettingAlert;
import com.privovio.v4.fragment.settings.SettingsScreens;
import com.privovio.v4.utils.locale.NestLocale;
import com.privovio.v4.widget.deck.TopazDeckItem;
import com.privovio.v4.widget.slider.Slider;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Smoke alarm settings jobs from the start: the alarms' deck card, the drawer's smoke alarms row,
 * then one alarm of the home's list; each ends in the stand-in's topaz bucket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProtectSettingsTest {
    /**
     * ALARM is both the adapter id matched in setup and the suffix of the "topaz." bucket key;
     * HOME is the suffix of the "where." and "structure." keys.
     */
    private static final String ALARM = "05CA01AC21000001";
    private static final String HOME = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    /**
     * Set by setup from tapRow and used by every test to find the settings views.
     */
    private Activity activity;

    @Before
    public void openSettings() {
        MainActivity main = SettingsScreens.openDrawer(TopazDeckItem.class, ProtectDrawerFragment.class);
        ViewGroup rows = (ViewGroup) waitForView(main, R.id.scroll_content);
        View alarmsRow = null;
        // Keeps the last child that carries a tag; if no child has one, alarmsRow stays null and
        // null is passed to tapRow.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTag() != null) {
                alarmsRow = rows.getChildAt(i);
            }
        }
        activity = SettingsScreens.tapRow(main, alarmsRow);
        final ListView alarms = (ListView) waitForView(activity, R.id.listView);
        // Requires exactly two rows, so a home with any other alarm count never satisfies this
        // wait.
        StandInCloud.waitUntil("the alarm rows", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return alarms.getChildCount() == 2;
            }
        });
        // Only the first two positions are checked, matching the count awaited above; if neither
        // id equals ALARM, nothing is clicked and the next wait is never satisfied.
        for (int i = 0; i < 2; i++) {
            if (ALARM.equals(((DeviceListAdapter) alarms.getAdapter()).getId(i))) {
                alarms.performItemClick(alarms.getChildAt(i), i, i);
            }
        }
        StandInCloud.waitUntil("the alarm's settings alone", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Both halves are needed: the settings row can be up while the list is still shown
                // during the swap.
                return !alarms.isShown() && activity.findViewById(R.id.setting_protect_nest_sense).isShown();
            }
        });
    }

    @After
    public void leave() throws Exception {
        SettingsScreens.leave("topaz." + ALARM);
    }

    @Test
    public void headsUpSwitchTurnsHeadsUpOff() throws Exception {
        // Robolectric ends the replaced list's exit animation outside a draw, so the root would
        // keep drawing it; it is no longer in the view tree.
        ((ViewGroup) activity.findViewById(R.id.root)).clearDisappearingChildren();
        SettingsScreens.screenshot(activity, "protect-settings");
        // The heads-up switch lives on the sub-screen this row opens, hence the waitForView that
        // follows.
        activity.findViewById(R.id.setting_protect_nest_sense).performClick();
        waitForView(activity, R.id.setting_heads_up_switch).performClick();
        waitForBucket("\"heads_up_enable\":false");
    }

    @Test
    public void pickingAWhereMovesTheAlarm() {
        activity.findViewById(R.id.setting_where).performClick();
        // Waiting for setting_description makes sure the first tap's screen is up before
        // setting_where is tapped again to open the list picked from below.
        waitForView(activity, R.id.setting_description);
        activity.findViewById(R.id.setting_where).performClick();
        SettingsScreens.pickItem((ListView) waitForView(activity, android.R.id.list), UUID.fromString("00000000-0000-0000-0000-000100000002"));
        waitForBucket("\"where_id\":\"00000000-0000-0000-0000-000100000002\"");
        // Choosing "don't show again" on the pending-change alert is what makes
        // DelayedSettingAlert.shouldShow() return false afterwards.
        SettingsScreens.tapAlertButton(R.string.alert_settings_pending_change_btn_dont_show_again);
        assertFalse(DelayedSettingAlert.shouldShow());
    }

    @Test
    public void pathlightAndSteamSwitchesTurnThemOff() {
        activity.findViewById(R.id.setting_protect_nest_sense).performClick();
        waitForView(activity, R.id.setting_night_light_switch).performClick();
        // Waiting after each switch keeps the two changes separate, so each field is seen turning
        // false on its own.
        waitForBucket("\"night_light_enable\":false");
        waitForView(activity, R.id.setting_steam_detection_switch).performClick();
        waitForBucket("\"steam_detection_enable\":false");
    }

    @Test
    public void pickingASpokenLanguageSetsTheAlarmsLocale() {
        activity.findViewById(R.id.setting_protect_spoken_language).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Picks the first locale other than en_US and returns after checking it; if every entry is
        // en_US, or the list is empty, the loop ends at the AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final String code = ((NestLocale) list.getAdapter().getItem(i)).getCode();
            if (!code.equals("en_US")) {
                list.performItemClick(list.getChildAt(i), i, i);
                waitForBucket("\"device_locale\":\"" + code + "\"");
                // Once the app hears the update, the installed en_US keeps the check mark and the
                // picked locale stays pending until the alarm installs it.
                StandInCloud.waitUntil("the picked locale in the app", new StandInCloud.Condition() {
                    @Override
                    public boolean holds() {
                        return code.equals(DataCache.getTopaz(ALARM).getDeviceLocale());
                    }
                });
                // Gives the list 200 ms of main-looper time to rebind its rows with the updated
                // locale before they are read.
                shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
                for (int j = 0; j < list.getChildCount(); j++) {
                    CheckedTextView row = (CheckedTextView) list.getChildAt(j);
                    // Child j is the j-th visible row, so its adapter position is the first
                    // visible position plus j.
                    String rowCode = ((NestLocale) list.getAdapter().getItem(list.getFirstVisiblePosition() + j)).getCode();
                    int mark = rowCode.equals("en_US") ? R.drawable.ic_checkmark : R.drawable.ic_delayed;
                    // Example: if the picked code were fr_CA, only the en_US and fr_CA rows are
                    // checked, en_US drawn with ic_checkmark and fr_CA with ic_delayed.
                    assertEquals(rowCode.equals("en_US") || rowCode.equals(code), row.isChecked());
                    if (row.isChecked()) {
                        assertEquals(rowCode, mark, shadowOf(row.getCheckMarkDrawable()).getCreatedFromResId());
                    }
                }
                return;
            }
        }
        throw new AssertionError("only en_US to pick");
    }

    @Test
    public void tappingTheBrightnessSliderSetsHighAndNightlyPromiseSwitchTurnsItOff() {
        Slider slider = (Slider) activity.findViewById(R.id.setting_protect_brightness_slider);
        // Five pixels in from the right edge lands on the slider's top step; with a width of 500
        // the touch is at x = 495, and the bucket is expected to read 3.
        float x = slider.getWidth() - 5;
        float y = slider.getHeight() / 2f;
        // A down at time 0 and an up at 10 ms at the same point make a tap, not a drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitForBucket("\"night_light_brightness\":3");
        activity.findViewById(R.id.setting_protect_nest_sense).performClick();
        waitForView(activity, R.id.setting_ntp_switch).performClick();
        waitForBucket("\"ntp_green_led_enable\":false");
    }

    @Test
    public void customWhereAndLabel() throws Exception {
        activity.findViewById(R.id.setting_where).performClick();
        waitForView(activity, R.id.setting_description).performClick();
        submit((EditText) waitForView(activity, R.id.entry), "Left");
        waitForBucket("\"description\":\"Left\"");
        waitForView(activity, R.id.setting_where).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Clicks the last position with a null view; the entry that follows is filled in as a
        // custom where.
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        submit((EditText) waitForView(activity, R.id.entry), "Attic");
        // The list is looked up again because the custom entry brings a fresh list view.
        list = (ListView) waitForView(activity, android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The custom name lands in the home's "where." bucket, not the alarm's, so that key is
        // awaited and left separately.
        SettingsScreens.waitForBucket("where." + HOME, "Attic");
        SettingsScreens.leave("where." + HOME);
    }

    @Test
    public void removingTheAlarmTakesItOutOfTheHome() throws Exception {
        activity.findViewById(R.id.setting_remove_protect).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_settings_remove_protect_btn_remove);
        StandInCloud.waitUntil("the alarm gone from the home", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Plain substring check on the raw bucket text: the alarm counts as gone once its
                // id appears nowhere in it.
                return !StandInCloud.server().getBucketValue("structure." + HOME).contains(ALARM);
            }
        });
        // Removal also writes the alarm's "widget_track." bucket, so both keys are handed to leave
        // here.
        SettingsScreens.leave("structure." + HOME, "widget_track." + ALARM);
    }

    private static void submit(EditText field, String text) {
        field.setText(text);
        // Sends the GO editor action as the keyboard would, which submits the typed text.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Prefixes the alarm's topaz key so tests pass only the JSON fragment they expect.
     */
    private static void waitForBucket(String field) {
        SettingsScreens.waitForBucket("topaz." + ALARM, field);
    }
}
