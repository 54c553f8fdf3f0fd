/*
 * Parses one day of energy history from JSON: an availability flag, usage totals and start-sorted
 * arrays of Cycle and Event2, each built by its own fromJson. fromJsonArray turns a response's
 * "days" array into a date-sorted array, which EnergyHistory.setDays stores and counts.
 * EnergyHistory.getDays later calls addSoftwareUpdate, which adds at most one local
 * software-update event to the day the update falls on. Days order by date, which holds
 * milliseconds as returned by EnergyHistory.parseDate.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.EventType2;
import com.privovio.v4.data.cloud.state.Whodunit;
import com.caltanix.android.utils.DateUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Day implements Comparable {
    /**
     * Package-private so that EnergyHistory.setDays can count available days.
     */
    boolean available = false;
    private long rangeStart = 0;
    private long recentAvgUsed = 0;
    private long usageOverAvg = 0;
    private long date = 0;
    private long timezoneOffset = 0;
    private long rawHeatingTime = 0;
    private long rawCoolingTime = 0;
    private long savedTime = 0;

    /**
     * The rounded values are the raw seconds rounded up to a multiple of 15 minutes by roundUp.
     */
    private long roundedTotalTime = 0;
    private long roundedHeatingTime = 0;
    private long roundedCoolingTime = 0;

    private int heatingTime = 0;
    private int coolingTime = 0;
    private int fanTime = 0;
    private int airwaveTime = 0;
    private int humidifierTime = 0;
    private int dehumidifierTime = 0;
    private int energySavings = 0;

    private int leafs = 0;
    private int incompleteFields = 0;

    private Whodunit whodunit = Whodunit.USER;

    /**
     * Empty arrays by default, so an unavailable day still returns non-null arrays from getCycles
     * and getEvents.
     */
    private Cycle[] cycles = new Cycle[0];
    private Event2[] events = new Event2[0];

    private Day() { }

    public long getRawCoolingTime() {
        return rawCoolingTime;
    }

    public Cycle[] getCycles() {
        return cycles;
    }

    public Event2[] getEvents() {
        return events;
    }

    public boolean isAvailable() {
        return available;
    }

    public long getRawHeatingTime() {
        return rawHeatingTime;
    }

    public int getLeafs() {
        return leafs;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRoundedCoolingTime() {
        return roundedCoolingTime;
    }

    public long getRoundedHeatingTime() {
        return roundedHeatingTime;
    }

    public long getRoundedTotalTime() {
        return roundedTotalTime;
    }

    public long getDate() {
        return date;
    }

    public int getCoolingTime() {
        return coolingTime;
    }

    public int getHeatingTime() {
        return heatingTime;
    }

    public long getUsageOverAvg() {
        return usageOverAvg;
    }

    public Whodunit getWhodunit() {
        return whodunit;
    }

    /**
     * Rounds seconds up to the next multiple of 900: for example 1000 s gives 16.67 minutes, then
     * 1.11 increments, ceil 2, so 1800; 0 stays 0 and an exact 900 stays 900.
     */
    private static int roundUp(int time) {
        double minutes = time / 60.0;
        double fifteenMinuteIncrements = minutes / 15.0;

        return (int) (Math.ceil(fifteenMinuteIncrements) * 60.0 * 15.0);
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * We compare millisecond times of midnight to epoch seconds of an event. It's really easy to accidentally
     * compare seconds to milliseconds, so make sure you're using correct types.
     * @param updated epoch seconds
     * @param version version of the installed software
     */
    boolean addSoftwareUpdate(long updated, String version) {
        if (updated <= 0) {
            return false;
        }

        // updated is in seconds and date in milliseconds, so updated is scaled by 1000 first; the
        // event is added only when DateUtils.julianDayDifference, using this day's device timezone
        // offset, reports the same day.
        if (DateUtils.julianDayDifference(updated * 1000, date, timezoneOffset) == 0) {

            // A software update event for this day already exists.
            for (Event2 e : events) {
                if (EventType2.SOFTWARE_UPDATE == e.type) {
                    return true;
                }
            }

            // Create a new software update from this
            events = Arrays.copyOf(events, events.length + 1);

            Event2 event = new Event2();
            event.type = EventType2.SOFTWARE_UPDATE;
            event.updateId = version;
            event.touchedBy = ClientPlatform.LOCAL;
            // Compress into start time
            event.start = (int) (updated - (date / 1000));
            event.touchedWhen = updated;

            events[events.length - 1] = event;
            // Re-sorting places the appended event among the parsed events in start order.
            Arrays.sort(events);
            return true;
        }
        return false;
    }

    public static Day fromJson(JSONObject object) {
        try {
            Day d = new Day();
            d.date = EnergyHistory.parseDate(object.getString("day"));
            // A missing "unavailable" key reads as false, so the day counts as available; an
            // unavailable day keeps only its date and the field defaults.
            d.available = !object.optBoolean("unavailable");
            if (d.available) {
                // These keys are required: getLong and getInt throw JSONException and the whole
                // day parses to null, while the optInt totals below fall back to 0.
                d.timezoneOffset = object.getLong("device_timezone_offset");
                d.recentAvgUsed = object.getLong("recent_avg_used");
                d.leafs = object.getInt("leafs");
                d.whodunit = Whodunit.fromValue(object.getInt("whodunit"));
                d.usageOverAvg = object.getInt("usage_over_avg");
                d.incompleteFields = object.getInt("incomplete_fields");

                d.coolingTime = object.optInt("total_cooling_time");
                d.heatingTime = object.optInt("total_heating_time");
                d.energySavings = object.optInt("total_energy_savings");
                d.humidifierTime = object.optInt("total_humidifier_time");
                d.dehumidifierTime = object.optInt("total_dehumidifier_time");
                d.airwaveTime = object.optInt("total_airwave_time");
                d.fanTime = object.optInt("total_fan_time");

                d.roundedCoolingTime = roundUp(d.coolingTime);
                d.roundedHeatingTime = roundUp(d.heatingTime);
                // The total is rounded from the summed seconds, not from the rounded parts: 1000 +
                // 1000 gives 2000, which rounds to 2700, while the rounded parts sum to 3600.
                d.roundedTotalTime = roundUp(d.coolingTime + d.heatingTime);
                d.rawCoolingTime = d.coolingTime;
                d.rawHeatingTime = d.heatingTime;

                // "cycles" and "events" must both be present, even if empty, or the day parses to
                // null.
                JSONArray cyclesObject = object.getJSONArray("cycles");
                JSONArray eventsObject = object.getJSONArray("events");
                Cycle[] tempCycles = new Cycle[cyclesObject.length()];
                Event2[] tempEvents = new Event2[eventsObject.length()];
                int cycleCount = 0;
                // Entries that fail to parse are skipped, and the array is then trimmed to the
                // count actually filled.
                for (int i = 0; i < cyclesObject.length(); i++) {
                    Cycle cycle = Cycle.fromJson(cyclesObject.getJSONObject(i));
                    if (cycle != null) {
                        tempCycles[cycleCount++] = cycle;
                    }
                }
                tempCycles = Arrays.copyOf(tempCycles, cycleCount);
                int eventCount = 0;
                for (int i = 0; i < eventsObject.length(); i++) {
                    Event2 event = Event2.fromJson(eventsObject.getJSONObject(i));
                    if (event != null) {
                        tempEvents[eventCount++] = event;
                    }
                }
                tempEvents = Arrays.copyOf(tempEvents, eventCount);
                Arrays.sort(tempCycles);
                Arrays.sort(tempEvents);
                d.cycles = tempCycles;
                d.events = tempEvents;
            }

            return d;
        } catch (JSONException e) {
            new StringBuilder("Unable to parse Day from JSON: ").append(object);
        }
        return null;
    }

    /**
     * A missing "days" key yields an empty array; entries that are not objects or that fail to
     * parse are dropped, and each kept day is stamped with rangeStart and sorted by date.
     */
    public static Day[] fromJsonArray(JSONObject object, long rangeStart) {
        try {
            JSONArray jsonArray = object.getJSONArray("days");
            Day[] tempDays = new Day[jsonArray.length()];
            int dayCount = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dayObject = jsonArray.optJSONObject(i);
                Day day = dayObject == null ? null : Day.fromJson(dayObject);
                if (day != null) {
                    day.rangeStart = rangeStart;
                    tempDays[dayCount++] = day;
                }
            }
            tempDays = Arrays.copyOf(tempDays, dayCount);
            Arrays.sort(tempDays);
            return tempDays;
        } catch (JSONException e) {
            new StringBuilder("Unable to parse days from JSON: ").append(object);
            return new Day[0];
        }
    }

    @Override
    public int compareTo(Object other) {
        if (!(other instanceof Day)) {
            throw new IllegalArgumentException("Attempted to compare non-Day object to Day.");
        }
        // The long difference is reduced to its sign, so it never has to fit in an int.
        long comp = date - ((Day) other).date;
        return comp < 0 ? -1 : (comp > 0 ? 1 : 0);
    }
}
