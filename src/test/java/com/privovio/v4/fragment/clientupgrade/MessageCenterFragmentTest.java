package com.privovio.v4.fragment.clientupgrade;

import static com.privovio.v4.fragment.protect.ProtectHomeFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.activity.MessagesActivity;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.fragment.protect.ProtectHomeFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message center, opened from the drawer's message icon as a user does: the seed's messages,
 * one opened (which marks it read on the cloud), its thread deleted, the air filter reminder's
 * "changed" action; and "What to do" from a smoke alarm's message, dialing emergency services.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {

    private static final String MESSAGES = "message_center.100001";

    /**
     * JUnit builds a new instance for each test, so this snapshot is taken fresh before each test
     * and written back in leaveTheApp.
     */
    private final String before = StandInCloud.server().getBucketValue(MESSAGES);
    private MainActivity main;
    private MessagesActivity messages;

    @After
    public void leaveTheApp() {
        ProtectHomeFragmentTest.leave(main, messages);
        StandInCloud.server().updateBucket(MESSAGES, before);
    }

    private ListView openMessages() {
        main = StandInCloud.startMain();
        main.findViewById(R.id.drawer_header_icon_message_container).performClick();
        // Robolectric only records the started intent, so the activity is built and set up from it
        // here.
        messages = Robolectric.buildActivity(MessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return (ListView) shown(messages, R.id.message_container_view);
    }

    private static void open(ListView list, String title) {
        View row = ProtectHomeFragmentTest.findText(list, title);
        // getPositionForView maps the found text view, a descendant of the row, to its adapter
        // position; the click needs that position along with the item id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void waitForCloud(final String key, final String text, final boolean present) {
        StandInCloud.waitUntil(key + (present ? " with " : " without ") + text, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return StandInCloud.server().getBucketValue(key).replace(" ", "").contains(text) == present;
            }
        });
    }

    @Test
    public void readsDeletesAndActsOnMessages() {
        ListView list = openMessages();
        // The seed holds two messages, and the smoke alarm's is at the top.
        assertEquals(2, list.getChildCount());
        assertEquals("Smoke cleared", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText());

        // Opening the smoke alarm's thread marks it read; the trash button, then "Delete", deletes it.
        open(list, "Smoke cleared");
        waitForCloud(MESSAGES, "\"read\":false", false);
        shown(messages, R.id.header_right_button).performClick();
        // The delete confirmation is a dialog, found as the latest one Robolectric has shown.
        StandInCloud.waitUntil("the delete dialog", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        ProtectHomeFragmentTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        // The thread counts as deleted once its id no longer appears in the bucket.
        waitForCloud(MESSAGES, "m-1", false);

        // The list shows again; the air filter reminder's "changed" records it on the thermostat.
        list = (ListView) shown(messages, R.id.message_container_view);
        assertEquals(1, list.getChildCount());
        open(list, "Air filter reminder");
        shown(messages, R.id.changed_filter_button).performClick();
        // Marking the filter as changed writes a filter_changed_date into the thermostat's device
        // bucket.
        waitForCloud("device.09AA01AC21000001", "filter_changed_date", true);
    }

    @Test
    public void aLongListShowsEveryMessageWithTheSmokeAlarmsFirst() {
        // 40 messages: every other one the Kitchen alarm's low battery, the rest air filter reminders.
        String alarm = "\"protect_battery_low\", \"parameters\": [\"05CA01AC21000001\","
                + " \"structure.5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60\", \"Kitchen\", \"Home\"]";
        String filter = "\"air_filter_reminder\", \"parameters\": [\"09AA01AC21000001\", \"Living Room\", \"Home\"]";
        // Builds the JSON array by hand: there is no comma before the first entry, the ids run
        // from m-0 to m-39, the timestamps are 60 s apart and every message is already read.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            list.append(i == 0 ? "" : ", ").append("{\"id\": \"m-" + i + "\", \"thread_id\": " + i + ", \"timestamp\": "
                    + (1718000000 + i * 60) + ", \"read\": true, \"key\": " + (i % 2 == 0 ? alarm : filter) + "}");
        }
        StandInCloud.server().updateBucket(MESSAGES, "{\"messages\": [" + list + "]}");

        ListAdapter rows = openMessages().getAdapter();
        // All 40 rows are in the adapter, even though only some are laid out as children.
        assertEquals(40, rows.getCount());
        // The 20 alarms sit at the even indices; sorted first, they fill positions 0 to 19, and
        // the filter reminders start at 20 despite the interleaved timestamps.
        assertEquals("protect_battery_low", ((Message) rows.getItem(19)).getType());
        assertEquals("air_filter_reminder", ((Message) rows.getItem(20)).getType());
    }

    @Test
    public void whatToDoDialsEmergencyServicesFromASmokeAlarm() {
        // Registers a dialer activity for ACTION_DIAL and gives the telephony shadow a GSM phone
        // and a line number, so the device reports a phone that can dial.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551231234")), dialer);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telephony).setLine1Number("5035550199");
        // The Kitchen alarm sounds for smoke (payload: level 3 = alarm, condition 1 = smoke).
        StandInCloud.server().updateBucket(MESSAGES, "{\"messages\": [{\"id\": \"m-9\", \"key\": \"protect_smoke_alarm\","
                + " \"thread_id\": 9, \"timestamp\": " + System.currentTimeMillis() / 1000L + ", \"priority\": 3,"
                + " \"dismissed\": false, \"read\": false, \"parameters\": [\"05CA01AC21000001\","
                + " \"structure.5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60\", \"Kitchen\", \"Home\", \"Kitchen\", 3, 1, 0, 0, 1, 1]}]}");

        open(openMessages(), "Smoke emergency");
        shown(messages, R.id.protect_message_banner).performClick();
        shown(messages, R.id.call_emergency_service_button).performClick();
        // The app hands the call to the system as an ACTION_DIAL intent carrying the emergency
        // number, not the line number set above.
        Intent dial = shadowOf(messages).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:911", dial.getDataString());
    }
}
