package com.privovio.v4.fragment.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.widget.NonRecyclingListView;
import com.privovio.v4.widget.ResizingLinearLayout;
import com.privovio.v4.widget.deck.DeckItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The smoke alarms of the seed's home, opened from the deck card as a user does: a row per alarm
 * with its status, a row that expands to its details, and a status that follows the alarm's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectHomeFragmentTest {

    private static final String KITCHEN = "topaz.05CA01AC21000001";
    private static final String HALLWAY = "topaz.05CA01AC21000002";

    private MainActivity main;

    /** Stops the screens as the system does, so they no longer hear the data of the next test. */
    public static void leave(Activity... activities) {
        Instrumentation instrumentation = new Instrumentation();
        // Walks the array backwards so the screen opened last stops first; null entries and
        // screens already destroyed are skipped, so callers can pass fields a failed test never
        // set.
        for (int i = activities.length - 1; i >= 0; i--) {
            if (activities[i] != null && !activities[i].isDestroyed()) {
                // Pause, then stop, then destroy is the order the activity lifecycle requires.
                instrumentation.callActivityOnPause(activities[i]);
                instrumentation.callActivityOnStop(activities[i]);
                instrumentation.callActivityOnDestroy(activities[i]);
            }
        }
    }

    @After
    public void leaveTheApp() {
        leave(main);
    }

    /** Waits until the activity shows a view with this id; returns it. */
    public static View shown(final Activity activity, final int id) {
        final View[] view = new View[1];
        // The resource entry name labels the wait, so a timeout names the missing view.
        StandInCloud.waitUntil(activity.getResources().getResourceEntryName(id), new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                view[0] = activity.findViewById(id);
                // isShown also requires every ancestor to be visible, not just the view itself.
                return view[0] != null && view[0].isShown();
            }
        });
        return view[0];
    }

    /** Waits until the activity shows this text; returns its view. */
    public static View shownText(final Activity activity, final String text) {
        final View[] view = new View[1];
        StandInCloud.waitUntil(text, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Searches the whole window from its decor view, not only the content area.
                view[0] = findText(activity.getWindow().getDecorView(), text);
                return view[0] != null && view[0].isShown();
            }
        });
        return view[0];
    }

    public static View findText(View view, String text) {
        // Searches depth-first in child order, and the first TextView whose text equals the string
        // exactly wins; a null view or no match returns null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the app and taps the deck's smoke alarm card; returns once the alarm rows show. */
    public static MainActivity openSmokeAlarms() {
        final MainActivity main = StandInCloud.startMain();
        // The label's parent is the deck card itself.
        DeckItem card = (DeckItem) shownText(main, "Smoke alarms").getParent();
        // The card's content description carries the home's status, which is OK in the seed.
        assertTrue(String.valueOf(card.getContentDescription()).contains("OK"));
        card.performClick();
        StandInCloud.waitUntil("the alarm rows", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                NonRecyclingListView list = (NonRecyclingListView) main.findViewById(R.id.protect_list);
                // The seed has two alarms, so two rows mean the list is filled.
                return list != null && list.getItemCount() == 2;
            }
        });
        return main;
    }

    private static String statusText(View row) {
        // The status text is the first child of the condensed status group.
        ViewGroup status = (ViewGroup) row.findViewById(R.id.protect_status_condensed);
        return ((TextView) status.getChildAt(0)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachAlarmAndFollowsItsData() {
        main = openSmokeAlarms();
        final NonRecyclingListView list = (NonRecyclingListView) main.findViewById(R.id.protect_list);
        // Sorted by where: the wired Hallway alarm (05CA01AC21000002), then the Kitchen one.
        ResizingLinearLayout hallway = (ResizingLinearLayout) list.getItemView(0);
        assertEquals("Hallway", text(hallway, R.id.protect_where));
        assertEquals("Backup battery", text(hallway, R.id.battery_life));
        assertEquals("Kitchen", text(list.getItemView(1), R.id.protect_where));
        assertEquals("Battery", text(list.getItemView(1), R.id.battery_life));
        assertEquals("OK", statusText(hallway));

        hallway.performClick();
        // The expansion is checked right after the click, without a wait.
        assertTrue("a tapped row expands to its details", hallway.isMaximized());
        assertEquals("more than 30 days ago", text(hallway, R.id.last_test_value));

        // The Kitchen alarm senses smoke: the cloud reports it, and its row moves first, showing it.
        StandInCloud.server().updateBucket(KITCHEN, "{\"smoke_status\": 2}");
        try {
            StandInCloud.waitUntil("the Kitchen alarm's smoke status", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    View first = list.getItemView(0);
                    // The row order changes, so the first row is read again on each poll.
                    return text(first, R.id.protect_where).equals("Kitchen") && statusText(first).equals("Smoke");
                }
            });
        } finally {
            // Puts the status back even if the wait failed, so later tests start with a clear
            // alarm.
            StandInCloud.server().updateBucket(KITCHEN, "{\"smoke_status\": 0}");
        }
    }

    @Test
    public void showsAManualTestAsTheAlarmReportsIt() {
        main = openSmokeAlarms();
        final View testing = main.findViewById(R.id.protectazilla_manual_test_container);
        // The text of both buckets before the test, written back in the finally block.
        String[] before = {StandInCloud.server().getBucketValue(KITCHEN), StandInCloud.server().getBucketValue(HALLWAY)};
        long now = System.currentTimeMillis() / 1000L;
        // The alarm reports a test started and not yet ended: the header shows "Testing…".
        StandInCloud.server().updateBucket(KITCHEN, "{\"latest_manual_test_start_utc_secs\": " + now + "}");
        try {
            StandInCloud.waitUntil("the test in progress", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    return testing.getVisibility() == View.VISIBLE;
                }
            });
            // A test sounds every alarm of the home; once both report its end, the status shows again.
            String times = "{\"latest_manual_test_start_utc_secs\": " + now + ", \"latest_manual_test_end_utc_secs\": " + (now + 30) + "}";
            StandInCloud.server().updateBucket(HALLWAY, times);
            StandInCloud.server().updateBucket(KITCHEN, times);
            StandInCloud.waitUntil("the test's end", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    return testing.getVisibility() == View.GONE;
                }
            });
        } finally {
            StandInCloud.server().updateBucket(KITCHEN, before[0]);
            StandInCloud.server().updateBucket(HALLWAY, before[1]);
        }
    }
}
