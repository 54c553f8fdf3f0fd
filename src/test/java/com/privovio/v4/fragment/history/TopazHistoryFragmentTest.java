package com.privovio.v4.fragment.history;

import static com.privovio.v4.fragment.protect.ProtectHomeFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.activity.ProtectHistoryActivity;
import com.privovio.v4.fragment.protect.ProtectHomeFragmentTest;
import com.privovio.v4.widget.NonRecyclingListView;
import com.privovio.v4.widget.history.ui.topaz.TopazHistoryDayView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An alarm's safety history, opened from its row as a user does, from the stand-in's GET of the
 * home's history: month header and day rows, newest first; a day expands on a tap, and a tap on an
 * event shows its tooltip.
 */
@RunWith(RobolectricTestRunner.class)
public class TopazHistoryFragmentTest {

    private MainActivity main;
    private Activity history;

    @After
    public void leaveTheApp() {
        // Stops both screens even if the test failed partway; leave skips any that were never set.
        ProtectHomeFragmentTest.leave(main, history);
    }

    @Test
    public void showsTheAlarmsHistoryByDay() {
        main = ProtectHomeFragmentTest.openSmokeAlarms();
        NonRecyclingListView alarms = (NonRecyclingListView) main.findViewById(R.id.protect_list);
        // The Kitchen alarm's row: it gave a smoke heads-up about two days ago.
        alarms.getItemView(1).findViewById(R.id.protect_history_link).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProtectHistoryActivity.class.getName(), next.getComponent().getClassName());
        history = Robolectric.buildActivity(ProtectHistoryActivity.class, next).setup().get();

        // The heads-up's day (2900 minutes before the stand-in started), in the home's zone.
        Calendar headsUp = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        // 2900 minutes is 48 hours 20 minutes; the day of the month is read in Los Angeles time so
        // it matches the label the rows print.
        headsUp.setTimeInMillis(System.currentTimeMillis() - 2900 * 60000L);
        final String dayNumber = String.valueOf(headsUp.get(Calendar.DAY_OF_MONTH));
        // A one-element array, so the anonymous condition can hand the found row back.
        final View[] row = new View[1];
        StandInCloud.waitUntil("the history's day rows", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                View number = findText(currentPage((ViewPager) history.findViewById(R.id.topaz_history_pager)), dayNumber);
                // The day number's grandparent is taken as the whole row; a null page from
                // currentPage simply finds nothing.
                row[0] = number == null ? null : (View) number.getParent().getParent();
                return row[0] != null;
            }
        });
        final TopazHistoryDayView day = (TopazHistoryDayView) row[0].findViewById(R.id.topaz_history_day);
        // The height before the tap, so the expansion can be told by growth.
        final int condensed = row[0].getHeight();
        row[0].performClick();
        StandInCloud.waitUntil("the day to expand", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Besides growing, the day must be unlocked and its animation over, so the taps
                // land on the settled layout.
                return row[0].getHeight() > condensed && !day.isLocked() && day.getAnimation() == null;
            }
        });
        // A tap on the heads-up's marker shows its tooltip.
        for (int y = 0; y < day.getHeight() && !day.isTooltipShowing(); y += 4) {
            for (int x = 0; x < day.getWidth() && !day.isTooltipShowing(); x += 4) {
                tap(day, x, y);
            }
        }
        assertTrue("a tap on the heads-up's marker shows its tooltip", day.isTooltipShowing());
    }

    private static void tap(View view, int x, int y) {
        // A down and an up at the same time and point make a plain tap with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The pager's page on screen: the alarm that was tapped. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager scrolls its content, so the page on screen is the child whose left edge
            // equals the scroll offset; the result is null if no child lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
