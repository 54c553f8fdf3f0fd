/*
 * Drives the home settings screens through Robolectric. openSettings opens the main drawer, taps
 * its settings row and waits for the Name row, so every test starts on the settings page of the
 * home HOME. Each test changes one setting by tapping rows, picking list items or submitting an
 * entry field with IME_ACTION_GO, then waits with SettingsScreens.waitForBucket until the JSON in
 * the structure bucket holds the expected field. After each test, leave is given that structure
 * bucket.
 */
package com.privovio.v4.fragment.settings.loader;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.drawer.StructureDrawerPanel;
import com.privovio.v4.fragment.settings.SettingsScreens;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Home settings jobs from the start: the home drawer's settings row; each ends in the stand-in's
 * structure bucket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StructureSettingsTest {
    /**
     * Used as "structure." + HOME, the bucket name that every test's waitForBucket and leave refer
     * to.
     */
    private static final String HOME = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    /**
     * Kept because addingAHomeThenRemovingIt needs the drawer header, onNewIntent and the drawer
     * button on the main activity.
     */
    private MainActivity main;
    private Activity activity;

    @Before
    public void openSettings() {
        main = SettingsScreens.openDrawer(null, StructureDrawerPanel.class);
        activity = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_panel_settings));
        // Waiting for the Name row means the page is laid out before any test taps on it.
        waitForView(activity, R.id.setting_name);
    }

    @After
    public void leave() throws Exception {
        SettingsScreens.leave("structure." + HOME);
    }

    @Test
    public void renamingTheHomeSavesTheName() throws Exception {
        SettingsScreens.screenshot(activity, "home-settings");
        activity.findViewById(R.id.setting_name).performClick();
        EditText entry = (EditText) waitForView(activity, R.id.entry);
        entry.setText("Beach House");
        entry.onEditorAction(EditorInfo.IME_ACTION_GO);
        SettingsScreens.waitForBucket("structure." + HOME, "\"name\":\"Beach House\"");
        // Back on the home settings, after a person's wait, the Name row shows the new name.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        TextView name = ((SettingsPanel) activity.findViewById(R.id.setting_name)).getSecondaryText();
        // The message carries the text and the shown state, so a failure tells which half was
        // wrong.
        assertTrue(name.getText() + " shown: " + name.isShown(), name.isShown() && "Beach House".contentEquals(name.getText()));
    }

    @Test
    public void safetyShutoffSwitchTurnsItOff() {
        activity.findViewById(R.id.setting_nest_protect).performClick();
        waitForView(activity, R.id.setting_safety_shutoff_switch).performClick();
        SettingsScreens.waitForBucket("structure." + HOME, "\"hvac_safety_shutoff_enabled\":false");
        // The second switch is on the page already open, so findViewById is enough; each single
        // click turns its setting off.
        activity.findViewById(R.id.setting_protect_auto_away_switch).performClick();
        SettingsScreens.waitForBucket("structure." + HOME, "\"topaz_enhanced_auto_away_enabled\":false");
    }

    @Test
    public void numberOfThermostatsIsPickedFromTheList() {
        activity.findViewById(R.id.setting_structure_info).performClick();
        waitForView(activity, R.id.setting_structure_info_num_thermo).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Position 2 is the third row, and the test expects it to save the string "3".
        list.performItemClick(list.getChildAt(2), 2, 2);
        SettingsScreens.waitForBucket("structure." + HOME, "\"num_thermostats\":\"3\"");
    }

    @Test
    public void houseTypeAndYearBuiltArePickedFromTheirLists() {
        activity.findViewById(R.id.setting_structure_info).performClick();
        waitForView(activity, R.id.setting_structure_info_type).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Index 2 of the house type list is expected to save "condo".
        list.performItemClick(list.getChildAt(2), 2, 2);
        SettingsScreens.waitForBucket("structure." + HOME, "\"house_type\":\"condo\"");
        waitForView(activity, R.id.setting_structure_info_year_built).performClick();
        // The year list replaces the type list, so the list is looked up again; its first row is
        // expected to save "2010".
        list = (ListView) waitForView(activity, android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        SettingsScreens.waitForBucket("structure." + HOME, "\"renovation_date\":\"2010\"");
    }

    @Test
    public void sizeSwitchSetsTheScaleAndTheSizeIsSavedInSquareMetres() {
        activity.findViewById(R.id.setting_structure_info).performClick();
        waitForView(activity, R.id.setting_structure_info_size).performClick();
        // The switch sets the scale to imperial first, so the size is entered in feet: 2000 sq ft
        // × 0.0929 ≈ 185.8 square metres is what must be stored.
        waitForView(activity, R.id.dimensions_switch).performClick();
        SettingsScreens.waitForBucket("structure." + HOME, "\"measurement_scale\":\"imperial\"");
        EditText size = (EditText) waitForView(activity, R.id.size);
        size.setText("2000");
        size.onEditorAction(EditorInfo.IME_ACTION_GO);
        SettingsScreens.waitForBucket("structure." + HOME, "\"structure_area\":185.8");
    }

    @Test
    public void addingAHomeThenRemovingIt() {
        // Adding a home starts from the account activity reached through the main drawer's header
        // icon.
        Activity account = SettingsScreens.tapRow(main, main.findViewById(R.id.drawer_header_icon_account));
        waitForView(account, R.id.setting_add_structure).performClick();
        EditText entry = (EditText) waitForView(account, R.id.entry);
        entry.setText("Cabin");
        entry.onEditorAction(EditorInfo.IME_ACTION_GO);
        final ShadowActivity shadow = shadowOf(account);
        StandInCloud.waitUntil("the new home opened", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below can still take it.
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadow.getNextStartedActivity();
        // The extra holds the new home's id, which is then used for its bucket name and for the
        // removal check.
        final String home = opened.getStringExtra("main_activity_show_structure");
        SettingsScreens.waitForBucket("structure." + home, "\"name\":\"Cabin\"");
        // Passing the intent to main makes it show the new home, so the drawer's settings row then
        // opens that home's settings.
        main.onNewIntent(opened);
        waitForView(main, R.id.drawer_button_icon).performClick();
        Activity settings = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_panel_settings));
        waitForView(settings, R.id.setting_remove_structure).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_settings_remove_structure_btn_remove);
        StandInCloud.waitUntil("the new home removed", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Removal is complete once the user.100001 bucket no longer mentions the new
                // home's id.
                return !StandInCloud.server().getBucketValue("user.100001").contains(home);
            }
        });
    }

    @Test
    public void postalCodeIsPickedThroughContinentAndCountry() throws Exception {
        activity.findViewById(R.id.setting_country_zip).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // Each item is a Map.Entry whose value lists Country objects; every laid-out row that
        // contains US is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((Map.Entry<?, List<Country>>) list.getAdapter().getItem(i)).getValue().contains(Country.fromCode("US"))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // pickItem chooses US from the country list that opens next.
        SettingsScreens.pickItem((ListView) waitForView(activity, android.R.id.list), Country.fromCode("US"));
        EditText postal = (EditText) waitForView(activity, R.id.postal_field);
        postal.setText("10001");
        postal.onEditorAction(EditorInfo.IME_ACTION_GO);
        SettingsScreens.waitForBucket("structure." + HOME, "\"postal_code\":\"10001\"");
        // The Name row shows again once the flow returns to the home settings, where the country
        // and postal code row must include "10001".
        waitForView(activity, R.id.setting_name);
        assertTrue(((SettingsPanel) activity.findViewById(R.id.setting_country_zip)).getSecondaryText().getText().toString().contains("10001"));
    }
}
