/*
 * Runs DateUtils with both the default zone and the zone passed set to UTC, so the answers do not
 * depend on the machine's zone. The default is restored in finally for later tests. Instants are
 * offsets from NOON in whole days of 86400 seconds.
 */
package com.caltanix.android.utils;

import static org.junit.Assert.assertEquals;

import com.caltanix.android.framework.Main;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    // Wednesday 2024-05-15 12:00 UTC, in seconds.
    private static final long NOON = 1715774400L;
    private static final long DAY = 86400L;

    @Test
    public void formatsDaysRelativeToAnotherAfterMainConfiguredIt() {
        final TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(UTC);
        try {
            // Main.onCreate configured the month-day format from its string resource.
            assertEquals("May 15", DateUtils.formatDate(NOON * 1000, UTC));

            assertEquals("Today", DateUtils.formatRelativeDate(Main.instance, NOON, NOON, UTC));
            assertEquals("Tomorrow", DateUtils.formatRelativeDate(Main.instance, NOON + DAY, NOON, UTC));
            assertEquals("yesterday", DateUtils.formatRelativeDay(Main.instance, NOON - DAY, NOON, UTC, true));
            // Four days on is shown as a weekday name, while fourteen days back falls to the
            // month-and-day format.
            assertEquals("Sunday", DateUtils.formatRelativeDate(Main.instance, NOON + 4 * DAY, NOON, UTC));
            assertEquals("May 1", DateUtils.formatRelativeDate(Main.instance, NOON - 14 * DAY, NOON, UTC));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
