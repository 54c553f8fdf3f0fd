package com.privovio.v4.activity;

import static com.privovio.v4.fragment.protect.ProtectHomeFragmentTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.fragment.protect.ProtectHomeFragmentTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's emergency contact, set from the smoke alarms' drawer as a user does: add, pick
 * "Someone else", type the name (no address book on this phone), type the number; the cloud keeps
 * the contact with the number in E.164. A home with no region is placed first.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactActivityTest {

    private static final String HOME = "structure.5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";

    /**
     * JUnit makes a new instance for each test, so this copy is taken fresh before each one, and
     * it is what leaveTheApp restores.
     */
    private final String before = StandInCloud.server().getBucketValue(HOME);
    private MainActivity main;
    private EmergencyContactActivity activity;

    @After
    public void leaveTheApp() {
        ProtectHomeFragmentTest.leave(main, activity);
        StandInCloud.server().updateBucket(HOME, before);
    }

    private void addContact() {
        main = ProtectHomeFragmentTest.openSmokeAlarms();
        main.findViewById(R.id.emergency_contact).performClick();
        activity = Robolectric.buildActivity(EmergencyContactActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.setting_emergency_contact_add_edit).performClick();
    }

    @Test
    public void setsTheHomesEmergencyContact() throws Exception {
        addContact();
        pick("Someone else");
        type(R.id.entry, "Alex Example");
        shownText(activity, "Enter the phone number for Alex Example.");
        type(R.id.entry, "(503) 555-0100");
        StandInCloud.waitUntil("the contact on the cloud", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The typed "(503) 555-0100" is kept as +15035550100: country code 1 followed by
                // the ten digits, with the punctuation gone.
                return StandInCloud.server().getBucketValue(HOME).contains("+15035550100");
            }
        });
        JSONObject home = new JSONObject(StandInCloud.server().getBucketValue(HOME));
        assertEquals("Alex Example", home.getString("emergency_contact_description"));
        assertEquals(1, home.getInt("emergency_contact_type"));
    }

    @Test
    public void asksForTheHomesRegionFirstWhenItHasNone() throws Exception {
        // An empty country and postal code make the flow ask for the region before the contact.
        StandInCloud.server().updateBucket(HOME, "{\"country_code\": \"\", \"postal_code\": \"\"}");
        addContact();
        pick("North America");
        pick("United States");
        type(R.id.postal_field, "97201");
        // The cloud places the home (forLocation), and the contact's type comes next.
        shownText(activity, "Someone else");
        JSONObject home = new JSONObject(StandInCloud.server().getBucketValue(HOME));
        assertEquals("US", home.getString("country_code"));
        assertEquals("97201", home.getString("postal_code"));
    }

    private void pick(String text) {
        View row = shownText(activity, text);
        // Climbs from the matched text view up to the row that is the list's direct child; the
        // picked text must lie inside a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The position and id go with the row, so the list's item listener gets what a tap would
        // give it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Types into the screen's empty entry field and presses the keyboard's Go. */
    private void type(final int id, String text) {
        final EditText[] entry = new EditText[1];
        StandInCloud.waitUntil("the entry field", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                entry[0] = (EditText) activity.findViewById(id);
                // Requiring an empty field makes a second call wait for the next step's fresh
                // field instead of reusing the one just filled.
                return entry[0] != null && entry[0].isShown() && entry[0].getText().length() == 0;
            }
        });
        entry[0].setText(text);
        // Sends the Go action to the field's editor-action handling, as the keyboard key would.
        entry[0].onEditorAction(EditorInfo.IME_ACTION_GO);
    }
}
