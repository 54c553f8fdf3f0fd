/*
 * Supports the demo account by recognising its login, choosing a bundled snapshot asset for the
 * device's country, and rewriting loaded demo data so it looks current. shiftSnapshotDates walks
 * the cache entries twice. The first pass gathers TopazContent keys and structure regions and
 * stamps device update times; the second moves energy and structure histories forward by whole
 * days. adjustTemperature rewrites a ThermostatInfo from its schedule mode, limits, target and
 * humidity reading, then hands off to the heat or cool helper or to clearAutoState, which each set
 * its flags and timestamp.
 */
package com.privovio.v4.snapshot;

import android.net.Uri;
import android.text.TextUtils;

import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Day;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.EnergyHistory;
import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.automation.Event2;
import com.privovio.v4.data.automation.EventMap;
import com.privovio.v4.data.automation.HistoryGroup;
import com.privovio.v4.data.automation.HistoryGroupType;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.data.automation.TimeRange;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.locale.Localizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DemoDataHelper {

    /**
     * Shared builder for asset URIs; demoDataUri replaces its path on every call, so only the
     * scheme and authority set here carry over between calls.
     */
    private static final Uri.Builder assetUriBuilder = new Uri.Builder()
            .scheme("file").authority("android_asset");

    /**
     * Compares the stored logged-in user with the single fixed address checked in isDemoEmail.
     */
    public static boolean isDemoUser() {
        return isDemoEmail(AccountPrefs.getLoggedInUser());
    }

    public static boolean isDemoEmail(String email) {
        return "demo@company.example".equals(email);
    }

    /**
     * Builds a file URI with authority android_asset and path /data/<name>, which
     * StorageFiles.readText opens from the app's assets after dropping the leading slash.
     */
    public static Uri demoDataUri() {
        final String assetPath = Localizer.getInstance().getCountryDemoData(Locale.getDefault().getCountry());
        // A null or empty asset path from Localizer falls back to the default bundled file.
        final String filename = TextUtils.isEmpty(assetPath)
                ? "demo_celsius_metric.nest-snap"
                : assetPath;
        return assetUriBuilder
                .path("/data/" + filename)
                .build();
    }

    // Moves the demo history forward so that its latest entries fall on the day before today
    public static void shiftSnapshotDates(List<CacheEntry> cacheEntries) {
        // These are collected before any shifting so that the second loop works whatever order the
        // entries come in. The structure regions give each history's time zone, and the
        // TopazContent keys name the event series to move.
        final Collection<String> topazEntries = new ArrayList<>();
        final Map<String, String> structureRegion = new HashMap<>();
        final Collection<SharedEntry> sharedEntries = new ArrayList<>();
        for (CacheEntry cacheEntry : cacheEntries) {
            if (cacheEntry instanceof TopazContent) {
                topazEntries.add(cacheEntry.getKey());
            } else if (cacheEntry instanceof Structure) {
                Structure structure = Structure.class.cast(cacheEntry);
                structureRegion.put(structure.getKey(), structure.getRegion());
            } else if (cacheEntry instanceof SharedEntry) {
                sharedEntries.add((SharedEntry) cacheEntry);
            } else if (cacheEntry instanceof DeviceData) {
                DeviceData device = DeviceData.class.cast(cacheEntry);
                // Every device reports its last software update as three days before the current
                // synced time, independent of the snapshot's own dates.
                device.setLastSoftwareUpdateUtcSecs(SyncedClock.getCurrentTimeSeconds() - TimeUnit.DAYS.toSeconds(3));
            }
        }

        for (CacheEntry cacheEntry : cacheEntries) {
            if (cacheEntry instanceof EnergyHistory) {
                shiftEnergyHistoryDates((EnergyHistory) cacheEntry);
            }
            // Structure histories are only touched when the snapshot held at least one
            // TopazContent entry, because those keys are the only series shiftTopazDates moves.
            if (cacheEntry instanceof StructureHistory && !topazEntries.isEmpty()) {
                shiftTopazDates(structureRegion, (StructureHistory) cacheEntry, topazEntries);
            }
        }
    }

    /**
     * Days store their date in milliseconds while their events store touchedWhen in seconds, so
     * the same whole-day shift is applied in both units.
     */
    private static void shiftEnergyHistoryDates(EnergyHistory energyHistory) {
        final Day[] days = energyHistory.getDays();
        // The last day in the array specifies the last date for our energy history.
        // We should shift everything to touch this date
        if (days == null || days.length == 0) {
            return;
        }
        final Day mostRecentDay = days[days.length - 1];
        // The shift is one less than the gap, so the newest day lands on yesterday: today at epoch
        // day 19000 and a newest day at 18990 give a shift of 9, moving it to 18999.
        final int dayShift = DateUtils.daysSinceEpoch(SyncedClock.getCurrentTimeMillis())
                - DateUtils.daysSinceEpoch(mostRecentDay.getDate()) - 1;
        // Zero or negative means the history already reaches yesterday or later; it is left as is
        // rather than moved back.
        if (dayShift <= 0) {
            return;
        }
        final long dayShiftWholeSeconds = TimeUnit.DAYS.toSeconds(dayShift);
        final long dayShiftMillis = TimeUnit.DAYS.toMillis(dayShift);
        for (Day day : days) {
            day.setDate(day.getDate() + dayShiftMillis);
            for (Event2 event : day.getEvents()) {
                event.setTouchedWhen(event.getTouchedWhen() + dayShiftWholeSeconds);
            }
        }
    }

    /**
     * Moves every event series named in topazEntries within the TOPAZ group of one structure
     * history, using the structure's region time zone to find the calendar day of its latest
     * event.
     */
    private static void shiftTopazDates(Map<String, String> structureRegion,
                                        StructureHistory topazHistory,
                                        Collection<String> topazEntries) {
        final TimeZone structureTimezone =
                DateUtils.getTimeZoneOrDefault(structureRegion.get(topazHistory.getKey()));
        // Without a time zone the latest event cannot be placed on a day, so the history is left
        // unshifted.
        if (structureTimezone == null) {
            return;
        }

        final HistoryGroup HEAD = topazHistory.getProductHistory(HistoryGroupType.TOPAZ.getKey());
        // The TOPAZ group must be an EventMap; any other group type, or a null group, leaves the
        // history unchanged.
        if (!(HEAD instanceof EventMap)) {
            return;
        }
        final EventMap topazMap = (EventMap) HEAD;

        for (String topazEntry : topazEntries) {
            final long latestTopaz = topazMap.getEnd(topazEntry);
            // The latest end time is turned into a day in the structure's zone and compared with
            // today's epoch day, so the gap is in whole days. As with energy history, the newest
            // event ends up on yesterday, and a gap of zero or less skips the series.
            final int dayGap = DateUtils.daysSinceEpoch(SyncedClock.getCurrentTimeMillis()) -
                    DateUtils.toEpochDay(latestTopaz, structureTimezone) - 1;
            if (dayGap <= 0) {
                continue;
            }

            final long shift = TimeUnit.DAYS.toMillis(dayGap);
            final TimeRange topazRange = topazMap.getRange(topazEntry);
            //Means no current topaz events
            if (topazRange == null) {
                continue;
            }
            // The range and each event move by the same millisecond amount, so durations and the
            // order of events stay intact.
            topazRange.setStart(topazRange.getStart() + shift);
            topazRange.setEnd(topazRange.getEnd() + shift);
            for (Event event : topazMap.getEvents(topazEntry)) {
                event.setStart(event.getStart() + shift);
                event.setEnd(event.getEnd() + shift);
            }
        }
    }

    /**
     * Returns without change when the schedule is OFF, or when the mode has no usable limits and
     * the target is not positive. Otherwise at most one heating or cooling branch applies and
     * returns; if none applies, the entry falls through to clearAutoState.
     */
    public static void adjustTemperature(ThermostatInfo info) {
        final HvacMode scheduleMode = info.getScheduleType();
        if (scheduleMode == HvacMode.OFF) {
            return;
        }

        final float humidity = info.getHumidity();
        final float maxTemp = info.getMaxTemp();
        final float minTemp = info.getMinTemp();
        final float targetTemp = info.getTargetTemp();

        final boolean isOffline = info.isOffline();
        final boolean hasWarning = info.hasWarning();

        // RANGE needs both limits positive. A RANGE entry missing one of them goes to the
        // single-target branch, where neither HEAT nor COOL matches, so it either returns (target
        // not positive) or reaches clearAutoState.
        if ((scheduleMode == HvacMode.RANGE) && (maxTemp > 0) && (minTemp > 0)) {
            // The 0.2 margin is dropped when the entry is offline, so any reading below maxTemp
            // then counts. The new target sits 0.1/3 above the reading, and the gap up to maxTemp
            // picks the heat state.
            if (info.isHeatingAllowed() && (humidity < (maxTemp - (isOffline ? 0 : 0.2f)))) {
                info.setTargetTemp(humidity + 0.1f / 3);
                applyHeatPreheat(info, maxTemp - humidity);
                return;
            }
            // For cooling, the margin is dropped when hasWarning is set instead, and the target
            // goes 0.1/3 below the reading.
            if (info.isCoolingAllowed() && (humidity > (minTemp + (hasWarning ? 0 : 0.2f)))) {
                info.setTargetTemp(humidity - 0.1f / 3);
                applyCoolPreheat(info, humidity - minTemp);
                return;
            }
        } else if (targetTemp > 0) {
            // Example: HEAT mode, target 21, reading 18, online. Since 18 < 20.8, the target
            // becomes about 18.033 and applyHeatPreheat gets a gap of 3, which stores a timestamp
            // near 90 steps of 0.1/3 (the cast truncates).
            if (info.isHeatingAllowed() && (scheduleMode == HvacMode.HEAT)
                    && (humidity < (targetTemp - (isOffline ? 0 : 0.2f)))) {
                info.setTargetTemp(humidity + 0.1f / 3);
                applyHeatPreheat(info, targetTemp - humidity);
                // Unlike the RANGE branch, the single-target branches also apply the matching
                // schedule mode.
                info.applySchedule(HvacMode.HEAT);
                return;
            }
            if (info.isCoolingAllowed() && (scheduleMode == HvacMode.COOL)
                    && (humidity > (targetTemp + (hasWarning ? 0 : 0.2f)))) {
                info.setTargetTemp(humidity - 0.1f / 3);
                applyCoolPreheat(info, humidity - targetTemp);
                info.applySchedule(HvacMode.COOL);
                return;
            }
        } else {
            return;
        }

        // Reached when a mode is active but the reading sits within the margin of its limits, or
        // the needed direction is not allowed.
        clearAutoState(info);
    }

    /**
     * Sets the target 0.1/6 below a reading above the upper bound, 0.1/6 above a reading below the
     * lower bound, and leaves it unchanged between them. It then zeroes the timestamp and clears
     * every status flag.
     */
    private static void clearAutoState(ThermostatInfo info) {
        final float targetTemp = info.getHumidity();
        if (targetTemp > 18.35f) {
            info.setTargetTemp(targetTemp - 0.1f / 6);
        } else if (targetTemp < 18.316668f) {
            info.setTargetTemp(targetTemp + 0.1f / 6);
        }
        info.setTimestamp(0L);
        info.setAway(false);
        info.setLeaf(false);
        info.setLocked(false);
        info.setEcoMode(false);
        info.setHumidifier(false);
        info.setOffline(false);
        info.setAttention(false);
        info.setDehumidifier(false);
        info.setFanRunning(false);
    }

    /**
     * Picks one of three states from the gap. Above 12.5 sets attention; above 6 sets offline;
     * otherwise the entry is locked and unsynced, with a timestamp counting the gap in steps of
     * 0.1/3 (a gap of 3 gives about 90). The two larger cases zero the timestamp.
     */
    private static void applyHeatPreheat(ThermostatInfo info, float diffFromTarget) {
        if (diffFromTarget > 12.5f) {
            info.setAttention(true);
            info.setTimestamp(0L);
        } else if (diffFromTarget > 6.0F) {
            info.setAttention(false);
            info.setOffline(true);
            info.setTimestamp(0L);
        } else {
            info.setAttention(false);
            info.setOffline(false);
            info.setLocked(true);
            info.setSynced(false);
            info.setTimestamp((long) (diffFromTarget / (0.1f / 3)));
        }
        // These three flags are cleared whichever band applied; flags not set above, such as
        // humidifier, eco mode or fan running, keep their previous values.
        info.setDehumidifier(false);
        info.setAway(false);
        info.setLeaf(false);
    }

    /**
     * Gaps above 6 set leaf with a zero timestamp. Smaller gaps set away, clear synced and store
     * the gap in steps of 0.1/3, as the heat helper does.
     */
    private static void applyCoolPreheat(ThermostatInfo info, float diffFromTarget) {
        if (diffFromTarget > 6.0f) {
            info.setLeaf(true);
            info.setTimestamp(0L);
        } else {
            info.setLeaf(false);
            info.setAway(true);
            info.setSynced(false);
            info.setTimestamp((long) (diffFromTarget / (0.1f / 3)));
        }
        // All remaining flags are cleared here. Only leaf, away and synced come from the branch
        // above, and away is left untouched when the gap is above 6.
        info.setLocked(false);
        info.setEcoMode(false);
        info.setHumidifier(false);
        info.setOffline(false);
        info.setAttention(false);
        info.setDehumidifier(false);
        info.setFanRunning(false);
    }
}
