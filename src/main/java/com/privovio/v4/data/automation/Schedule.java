/*
 * Holds a device's heating and cooling schedule as a cache entry keyed by serial number: a name, a
 * version number, a mode and a list of ScheduleDay. parseDays builds the weekday-sorted day list
 * from a JSON object keyed by weekday, using ScheduleDay.fromJson. toJson writes the schedule
 * back, numbering each day's setpoints by position and leaving out optional setpoint fields that
 * hold their unset values. isUnsupportedMode looks up the cached schedule for a serial number and
 * checks its version against RESERVED_IDS.
 */
package com.privovio.v4.data.automation;

import android.text.TextUtils;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.HvacMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * A schedule made of days of {@link Setpoint} entries.
 *
 * @see Setpoint
 */
public class Schedule extends CacheEntry {
    static final String TAG = Schedule.class.getSimpleName();

    /**
     * Schedule versions that isUnsupportedMode treats as supported.
     */
    private static final long[] RESERVED_IDS = new long[]{0, 1, 2};

    private int version2;
    private String name;
    private List<ScheduleDay> days = new ArrayList<>();
    //Maps to the schedule_mode json field
    private HvacMode mode;

    public Schedule(long version, long timestamp, String serialNumber) {
        super(serialNumber);
        setVersion(version);
        setTimestamp(timestamp);
    }

    public Schedule(String serialNumber) {
        super(serialNumber);
    }

    /**
     * Starts with version and timestamp 0 and an empty name; the mode is whatever
     * HvacMode.fromValue returns for an empty string.
     */
    public static Schedule create(String serialNumber) {
        Schedule s = new Schedule(0L, 0L, serialNumber);
        s.setName("");
        s.setMode("");
        return s;
    }

    public List<ScheduleDay> getDays() {
        return days;
    }

    public void setDays(List<ScheduleDay> days) {
        this.days = days;
    }

    //Maps to the days JSON object, keyed by weekday
    public static List<ScheduleDay> parseDays(org.json.JSONObject days) {
        List<ScheduleDay> scheduleDays = new ArrayList<>();
        // A null object yields an empty list; otherwise each key is a weekday string, and the days
        // are sorted ascending by weekday through ScheduleDay.compareTo.
        if (days != null) {
            Iterator<String> iter = days.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                scheduleDays.add(ScheduleDay.fromJson(key, days.optJSONObject(key)));
            }
            Collections.sort(scheduleDays);
        }
        return scheduleDays;
    }

    public HvacMode getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = HvacMode.fromValue(mode);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion2() {
        return version2;
    }

    public void setVersion2(int version2) {
        this.version2 = version2;
    }

    public org.json.JSONObject toJson() {
        try {
            org.json.JSONObject json = new org.json.JSONObject();

            // The name is omitted when it is null or empty.
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            json.put("ver", version2);
            // mode must be set before this call, since its toString is called with no null check.
            json.put("schedule_mode", mode.toString().toUpperCase());

            org.json.JSONObject schedObject = new org.json.JSONObject();
            for (ScheduleDay day : days) {
                org.json.JSONObject dayObject = new org.json.JSONObject();
                // Setpoints are written under keys "0", "1", and so on in list order, not under
                // the keys they were parsed from.
                int i = 0;
                for (Setpoint entry : day.getEntries()) {
                    org.json.JSONObject entryObject = new org.json.JSONObject();
                    entryObject.put("time", entry.time);
                    entryObject.put("entry_type", entry.entryType);
                    entryObject.put("type", entry.type.toString().toUpperCase());
                    entryObject.put("temp", entry.temp);
                    // Each optional field is written only when set: a negative temp-min or
                    // temp-max, touchedAt of 0 or less, touchedTzo of -1, NOBODY, empty strings
                    // and exeCount of 0 or less all mean unset.
                    if (entry.tempMin >= 0) {
                        entryObject.put("temp-min", entry.tempMin);
                    }
                    if (entry.tempMax >= 0) {
                        entryObject.put("temp-max", entry.tempMax);
                    }
                    if (entry.touchedAt > 0) {
                        entryObject.put("touched_at", entry.touchedAt);
                    }
                    if (entry.touchedTzo != -1) {
                        entryObject.put("touched_tzo", entry.touchedTzo);
                    }
                    if (entry.touchedBy != ClientPlatform.NOBODY) {
                        entryObject.put("touched_by", entry.touchedBy.getValue());
                    }
                    if (!TextUtils.isEmpty(entry.touchedId)) {
                        entryObject.put("touched_id", entry.touchedId);
                    }
                    if (!TextUtils.isEmpty(entry.touchedSource)) {
                        entryObject.put("touched_source", entry.touchedSource);
                    }
                    if (entry.exeCount > 0) {
                        entryObject.put("exe_count", entry.exeCount);
                    }
                    dayObject.put(String.valueOf(i++), entryObject);
                }
                schedObject.put(String.valueOf(day.getWeekday()), dayObject);
            }
            json.put("days", schedObject);
            return json;
        } catch (JSONException j) {
            return null;
        }
    }

    /**
     * @return An instance of {@link ApiCategory#SCHEDULE}
     */
    @Override
    public ApiCategory getCategory() {
        return ApiCategory.SCHEDULE;
    }

    /**
     * Returns false when the cached schedule's version2 is 0, 1 or 2, and true otherwise; for
     * example, version 3 returns true. The cached schedule must exist, since its version is read
     * with no null check.
     */
    public static boolean isUnsupportedMode(final String serialNumber) {
        final Schedule scheduleEntry = DataCache.getSchedule(serialNumber);
        final int scheduleVer = scheduleEntry.getVersion2();
        for (long id : RESERVED_IDS) {
            if (id == scheduleVer) {
                return false;
            }
        }
        return true;
    }
}
