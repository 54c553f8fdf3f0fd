/*
 * Builds a smoke alarm's event history in memory and checks how HistoryRowBuilder groups it into
 * days. The test resets DataCache, adds the alarm's content and track, and fills an EventMap with
 * a range and with events for one serial. It then reads the rows keyed by day index. dayIndexOf
 * turns a time into the same index, so days are compared as offsets from the tenth.
 */
package com.privovio.v4.fragment.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.automation.EventMap;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The history's day rows as HistoryRowBuilder cuts them: days break at midnight in the home's time
 * zone, a power outage shows on every day it spans, and a day with an alarm drops its check-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRowBuilderTest {

    private static final String SERIAL = "05CA01AC21000001";
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    /** Epoch millis of the given wall time in New York, in June 2024. */
    private static long at(int day, int hour, int minute) {
        // clear() zeroes every field first, so seconds and milliseconds are 0 and only the given
        // wall time counts.
        Calendar calendar = Calendar.getInstance(NEW_YORK);
        calendar.clear();
        calendar.set(2024, Calendar.JUNE, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static void event(EventMap map, String type, long start, long end) throws Exception {
        // Events go in as the cloud's JSON, with start and end in milliseconds.
        map.applyEvent(SERIAL, new JSONObject().put("type", type).put("start", start).put("end", end));
    }

    private static List<EventType> types(Map<Integer, List<Event>> rows, int day) {
        List<EventType> types = new ArrayList<>();
        // A day with no entry in the map gives null here, so the test asks only for days it
        // expects to hold rows.
        for (Event event : rows.get(day)) {
            types.add(event.getType());
        }
        return types;
    }

    @Test
    public void daysBreakAtLocalMidnightAndSpanningEventsShowOnEachDay() throws Exception {
        // Clears what earlier tests cached, so only the alarm added here is found.
        DataCache.clearAll();
        TopazContent topaz = TopazContent.create(SERIAL);
        // creation_time comes in seconds, as the parser stores it; the history starts on its day.
        topaz.setCreationTime(at(10, 8, 0) / 1000);
        DataCache.addItem(topaz);
        DataCache.addItem(Track.create(SERIAL));

        EventMap map = new EventMap("topaz");
        // The range begins on the 5th, but the rows start on the creation day, the 10th.
        map.addRange(SERIAL, at(5, 12, 0), at(13, 12, 0));
        // 23:30 in New York is already the 11th in UTC.
        event(map, "check_in", at(10, 23, 30), at(10, 23, 30));
        event(map, "smoke_heads_up", at(11, 9, 0), at(11, 9, 3));
        event(map, "smoke_clear", at(11, 9, 3), at(11, 9, 3));
        event(map, "power_outage", at(11, 22, 0), at(12, 1, 0));
        event(map, "check_in", at(12, 12, 0), at(12, 12, 0));

        HistoryRowBuilder builder = new HistoryRowBuilder(map, DeviceInfo.forSerial(SERIAL), NEW_YORK);
        Map<Integer, List<Event>> rows = builder.getRowsByDay();
        // Noon keeps the sample time well inside the day, away from either midnight.
        int tenth = builder.dayIndexOf(at(10, 12, 0));

        assertEquals(tenth, builder.getStartDay());
        // The last row is the 12th, where the outage ends, although the range runs on to the 13th.
        assertEquals(tenth + 2, builder.getEndDay());
        assertEquals(1, rows.get(tenth).size());
        assertEquals(EventType.CHECK_IN, rows.get(tenth).get(0).getType());

        List<EventType> eleventh = types(rows, tenth + 1);
        assertTrue(eleventh.contains(EventType.SMOKE_HEADS_UP));
        assertTrue(eleventh.contains(EventType.POWER_OUTAGE));
        // The eleventh had a heads-up, so that alarm day drops check-ins; the check-in at 23:30 on
        // the tenth stays on the tenth.
        assertFalse(eleventh.contains(EventType.CHECK_IN));

        List<EventType> twelfth = types(rows, tenth + 2);
        assertTrue(twelfth.contains(EventType.POWER_OUTAGE));
        // The outage from 22:00 on the 11th to 01:00 on the 12th shows on both days, and its end
        // shows on the 12th as POWER_RESTORED.
        assertTrue(twelfth.contains(EventType.POWER_RESTORED));
        assertFalse("an outage day shows no check-in", twelfth.contains(EventType.CHECK_IN));
    }
}
