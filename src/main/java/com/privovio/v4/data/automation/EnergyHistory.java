/*
 * Holds a device's energy history as a cache entry keyed by the device id. setDays replaces the
 * day list and recounts the available days. getDays, once the device's DeviceData can be found,
 * offers the last software update and current version to the days in list order, stopping at the
 * first day that accepts, and then returns the days as a new array. parseDate converts
 * "yyyy-MM-dd" strings into the millisecond dates that Day uses.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EnergyHistory extends CacheEntry {
    static final String TAG = EnergyHistory.class.getSimpleName();
    /**
     * Parses in the JVM's default time zone, so a day's date is local midnight in milliseconds.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private int availableDays;
    private List<Day> days = new ArrayList<>();
    /**
     * Set only once DeviceData is found, so getDays keeps retrying the software-update merge on
     * later calls until device data exists.
     */
    private boolean loaded = false;

    public EnergyHistory(long version, long timestamp, String deviceVid) {
        super(deviceVid);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /** The key is the thermostat's serial number. */
    public String getDeviceId() {
        return getKey();
    }

    public static EnergyHistory createEmpty(String deviceVid) {
        return new EnergyHistory(0, 0, deviceVid);
    }

    /**
     * Does no parsing: it returns whatever DataCache holds for the device.
     */
    public static EnergyHistory parse(String deviceVid) {
        return DataCache.getEnergyLatest(deviceVid);
    }

    public Day getDay(int index) {
        return days.get(index);
    }

    /**
     * Null input throws; otherwise the list is cleared and refilled from the array, and only days
     * whose available flag is set are counted.
     */
    public void setDays(Day[] tdays) {
        if (tdays == null) {
            throw new IllegalArgumentException("Day[] days was null when calling setDays()");
        }
        days.clear();
        days.addAll(Arrays.asList(tdays));

        int availableCount = 0;
        for (Day day : tdays) {
            if (day.available) {
                ++availableCount;
            }
        }
        setAvailableDays(availableCount);
    }

    public Day[] getDays() {
        if (!loaded) {
            DeviceData data = DeviceData.parse(getKey());
            if (data != null) {
                loaded = true;
                long lastSeen = data.getLastSoftwareUpdateUtcSecs();
                String fw = data.getCurrentVersion();
                for (Day day : days) {
                    // Day.addSoftwareUpdate returns true only for the day the update falls on, so
                    // breaking leaves at most one day with the event; a lastSeen of 0 or less
                    // makes every day return false.
                    if (day.addSoftwareUpdate(lastSeen, fw)) {
                        break;
                    }
                }
            }
        }
        Day[] d = new Day[days.size()];
        return days.toArray(d);
    }

    public void setAvailableDays(int availableDays) {
        this.availableDays = availableDays;
    }

    /**
     * Returns 0 instead of throwing when the string does not match the pattern.
     */
    static long parseDate(String dateString) {
        Date date;
        try {
            date = DATE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            return 0;
        }
        return date.getTime();
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.ENERGY_LATEST;
    }
}
