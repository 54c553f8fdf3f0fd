package com.privovio.v4.fragment.history;

import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.automation.EventMap;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * @note This class is responsible for creating row data from events
 * for a specific historic interval.
 */
public class HistoryRowBuilder {

    /**
     * @note The earliest day index for the interval.
     */
    private int startDay;

    /**
     * @note The latest day index for the interval.
     */
    int endDay;

    /**
     * @note The time zone used to determine day boundaries.
     */
    TimeZone zone;

    /**
     * @note The earliest instant in the interval.
     */
    private long rangeStart;

    /**
     * @note The last instant of the final day in the interval.
     */
    long rangeEnd;

    /**
     * @note The list of events used in row construction.
     */
    private List<Event> events;

    /**
     * @note Events grouped by day index.
     */
    private Map<Integer, List<Event>> eventsByDay = new HashMap<Integer, List<Event>>();

    /**
     * @note The set of unique events used during row construction.
     */
    private Set<Event> addedEvents = new HashSet<Event>();

    /**
     * EntryFilter chain.
     * Each event is passed to the filters in order; the first filter that
     * matches handles it.
     */
    private final EntryFilter[] filters = {new BatteryCriticalFilter(this),

            new TypeRangeFilter(this, EventType.POWER_OUTAGE,
                    EventType.POWER_RESTORED),
            new TypeRangeFilter(this, EventType.SMOKE_SENSOR_FAILURE,
                    EventType.SMOKE_SENSOR_REPAIRED),
            new TypeRangeFilter(this, EventType.CO_SENSOR_FAILURE,
                    EventType.CO_SENSOR_REPAIRED),
            new TypeRangeFilter(this, EventType.LED_SENSOR_FAILURE,
                    EventType.LED_SENSOR_REPAIRED),
            new TypeRangeFilter(this, EventType.ALS_FAILURE,
                    EventType.ALS_REPAIRED),
            new TypeRangeFilter(this, EventType.PIR_FAILURE,
                    EventType.PIR_REPAIRED),
            new TypeRangeFilter(this, EventType.US_FAILURE,
                    EventType.US_REPAIRED),
            new TypeRangeFilter(this, EventType.TEMP_SENSOR_FAILURE,
                    EventType.TEMP_SENSOR_REPAIRED),
            new TypeRangeFilter(this, EventType.PRODUCT_EXPIRED, null),

            new GapFilter(this),

            new BatteryAlertGrouper(this), new SmokeCoAlertGrouper(this),
            new PathlightAlertGrouper(this)};

    /**
     * @note State filter chain, applied to the events of each day.
     */
    private final AlertSelectionListener[] stateFilters = {new StalePruner(
            EventType.PROMISE), new StalePruner(EventType.CHECK_IN),
            new CheckInPruner()};

    /**
     * The range runs from the later of the device's creation day and the first event's day, up to
     * the day before the latest event's day.
     */
    public HistoryRowBuilder(EventMap map, DeviceInfo info, TimeZone zone) {

        // Determine date range to use
        long last = map.getEnd(info.getDeviceKey());
        long first = map.getStart(info.getDeviceKey());
        long creation = info.getCreatedTime() * 1000L; // creation_time is in seconds
        int startDay;

        if (creation < first) {
            // 8.64E07 is the number of milliseconds in a day. Adding the zone offset gives a local
            // day index, and ceil rounds up, so a first event after local midnight starts the
            // range on the next day. For example, local 1.5 days gives index 2.
            startDay = (int) Math.ceil((first + zone.getOffset(first)) / 8.64E07);
        } else {
            startDay = DateUtils.toEpochDay(creation, zone);
        }

        // rangeStart is compared with zone-shifted event starts in processEvent.
        this.rangeStart = DateUtils.daysToMillis(startDay);
        this.startDay = startDay;

        // floor gives the local day of the latest event, and the decrement below drops that day
        // from the range. For example, local 10.2 days gives floor 10, so endDay is 9.
        this.endDay = (int) Math.floor((last + zone.getOffset(last))
                / 8.64E07);

        // take away a day
        this.endDay--;
        // we need the end of that day, so find the
        // first instant in the day
        long firstInstant = DateUtils.daysToMillis(this.endDay);
        // then add a day to find the first instant of the
        // next day, then back one millisecond for the last
        // instant of the final day
        this.rangeEnd = firstInstant + 86400000L - 1L;

        // the time zone we're using
        this.zone = zone;

        // Events come from the same device key used for the range.
        events = map.getEvents(info.getDeviceKey());
    }

    private boolean isAdded(Event event) {
        return addedEvents.contains(event);
    }

    final void markAdded(Event event) {
        addedEvents.add(event);
    }

    /**
     * Creates a map of rows per day.  Each entry is a mapping of row
     * by day index, and each of those days is a list of events.
     *
     * @return The generated map of rows by day.
     */
    public Map<Integer, List<Event>> getRowsByDay() {
        // Both are cleared so repeated calls rebuild from scratch instead of accumulating.
        addedEvents.clear();
        eventsByDay.clear();

        // build the data
        for (int i = 0; i < events.size(); i++) {
            // processEvent skips any event already marked through markAdded.
            processEvent(events, i);
        }

        // once the data is built, run filters on the rows
        Integer[] dayKeys = eventsByDay.keySet().toArray(
                new Integer[eventsByDay.size()]);

        // Copying into a HashSet drops duplicate events and discards list order, so each day's
        // events return in set iteration order.
        HashSet<Event> buffer = new HashSet<Event>();

        // Iterates a copied key array rather than the live key set while put is called.
        for (Integer key : dayKeys) {
            List<Event> dayEvents = eventsByDay.get(key);
            buffer.clear();
            buffer.addAll(dayEvents);

            // The state filters run in array order on the same buffer, each seeing it as the
            // previous one left it.
            for (AlertSelectionListener alertFilter : stateFilters) {
                alertFilter.onAlertsSelected(buffer);
            }

            // dayEvents is the list already stored in the map, so refilling it updates the map in
            // place.
            dayEvents.clear();
            dayEvents.addAll(buffer);

            if (buffer.size() > 0) {
                eventsByDay.put(key, dayEvents);
            }
        }

        return eventsByDay;
    }

    /**
     * Gets the index that marks the first day of data.  The data start at the
     * beginning of this day.
     *
     * @return The index that marks the beginning of the first day.
     */
    public int getStartDay() {
        return startDay;
    }

    /**
     * Gets the index that marks the last day of data.  The data include the entire
     * day.
     *
     * @return The index that marks the end of the last day.
     */
    public int getEndDay() {
        return endDay;
    }

    private void processEvent(List<Event> events, int i) {
        Event current = events.get(i);
        // Events already consumed are not processed again.
        if (isAdded(current)) {
            return;
        }

        boolean matched = false;
        for (int k = 0; k < filters.length; k++) {
            // The first filter returning true ends the chain. BatteryCriticalFilter always returns
            // false, so it only rewrites types.
            matched = filters[k].matches(events, i);
            if (matched) {
                break;
            }
        }

        if (!matched) {
            // An event no filter claimed is kept only if its zone-shifted start lies within
            // [rangeStart, rangeEnd].
            long tsLocal = current.getStart()
                    + zone.getOffset(current.getStart());
            if (tsLocal >= rangeStart && tsLocal <= rangeEnd
                    && !isAdded(current)) {
                Integer day = Integer.valueOf(dayIndexOf(current.getStart()));
                addEvent(day, current);
                markAdded(current);
            }
        }
    }

    void addEvent(Integer day, Event event) {
        // getEventsForDay may return a new list not yet in the map, so the put that follows is
        // required.
        List<Event> dayEvents = getEventsForDay(day);
        dayEvents.add(event);
        eventsByDay.put(day, dayEvents);
    }

    List<Event> getEventsForDay(Integer day) {
        List<Event> dayEvents = eventsByDay.get(day);
        if (dayEvents == null) {
            dayEvents = new ArrayList<Event>();
        }
        return dayEvents;
    }

    void addEvents(Integer day, List<Event> set) {
        // As in addEvent, the put stores a list that may be new.
        List<Event> dayEvents = getEventsForDay(day);
        dayEvents.addAll(set);
        eventsByDay.put(day, dayEvents);
    }

    /**
     * All day indexes use the builder's zone.
     */
    int dayIndexOf(long when) {
        return DateUtils.toEpochDay(when, zone);
    }
}
