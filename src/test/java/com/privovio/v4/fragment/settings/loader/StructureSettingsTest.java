package com.privovio.v4.fragment.settings.loader;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.drawer.StructureDrawerPanel;
import com.privovio.v4.fragment.settings.SettingsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Home settings jobs from the start: the home drawer's settings row; each ends in the stand-in's
 * structure bucket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StructureSettingsTest {
    private static final String HOME = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    private Activity activity;

    @Before
    public void openSettings() {
        MainActivity main = SettingsScreens.openDrawer(null, StructureDrawerPanel.class);
        activity = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_panel_settings));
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
    }

    @Test
    public void safetyShutoffSwitchTurnsItOff() {
        activity.findViewById(R.id.setting_nest_protect).performClick();
        waitForView(activity, R.id.setting_safety_shutoff_switch).performClick();
        SettingsScreens.waitForBucket("structure." + HOME, "\"hvac_safety_shutoff_enabled\":false");
    }

    @Test
    public void numberOfThermostatsIsPickedFromTheList() {
        activity.findViewById(R.id.setting_structure_info).performClick();
        waitForView(activity, R.id.setting_structure_info_num_thermo).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        list.performItemClick(list.getChildAt(2), 2, 2);
        SettingsScreens.waitForBucket("structure." + HOME, "\"num_thermostats\":\"3\"");
    }
}
