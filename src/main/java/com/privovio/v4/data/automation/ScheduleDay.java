/*
 * Holds a weekday number and its setpoints, sorted by Setpoint's own ordering. fromJson reads the
 * weekday from the key string and each setpoint through Setpoint.fromJson; days compare by weekday
 * so Schedule.parseDays can sort them.
 */
package com.privovio.v4.data.automation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDay implements Comparable {
    int weekday;
    List<Setpoint> entries;

    public List<Setpoint> getEntries() {
        return entries;
    }

    private ScheduleDay() {
    }

    @Override
    public int compareTo(Object other) {
        if (!(other instanceof ScheduleDay)) {
            throw new IllegalArgumentException("Attempted to compare non-Day object to Day.");
        }
        ScheduleDay day = ((ScheduleDay) other);
        // Ascending weekday order; comparing with anything that is not a ScheduleDay throws
        // IllegalArgumentException.
        return weekday - day.weekday;
    }

    public static ScheduleDay fromJson(String day, JSONObject object) {
        try {
            ScheduleDay d = new ScheduleDay();
            // A key that is not an integer string throws NumberFormatException, which the
            // JSONException handler below does not catch.
            d.weekday = Integer.valueOf(day);
            Iterator<String> iter = object.keys();
            List<Setpoint> entries = new ArrayList<>();
            while (iter.hasNext()) {
                String key = iter.next();
                // getJSONObject throws if any value is not an object, so the whole day returns
                // null rather than skipping that entry.
                entries.add(Setpoint.fromJson(key, object.getJSONObject(key)));
            }
            Collections.sort(entries);
            d.entries = entries;

            return d;
        } catch (JSONException e) {
            new StringBuilder("Unable to parse Day from JSON: ").append(object);
        }
        return null;
    }

    /**
     * Stores the given list as is, so later changes to that list show up in this day.
     */
    public ScheduleDay(int weekday, List<Setpoint> entries) {
        this.weekday = weekday;
        this.entries = entries;
    }

    public int getWeekday() {
        return weekday;
    }
}
