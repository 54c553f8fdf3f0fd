/*
 * Expands one event of a chosen type into a range event and adds it to every day index it spans in
 * a HistoryRowBuilder. It can also add a one-millisecond marker event of a second type at the
 * range's end. matches returns false for a null entry or one of another type, and true after
 * adding. An event without an end is clipped to the synced current time, and an event that has not
 * ended runs to the builder's endDay.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.utils.SyncedClock;

import java.util.List;

class TypeRangeFilter implements EntryFilter {
    /**
     * Maps timestamps to day indexes and receives the generated events; subclasses share it.
     */
    final HistoryRowBuilder cache;
    /**
     * Type of the marker placed at the end of a finished event; null adds no marker.
     */
    private EventType followUpType;
    private EventType type;

    public TypeRangeFilter(HistoryRowBuilder historyRowBuilder, EventType type, EventType followUpType) {
        this.cache = historyRowBuilder;
        this.type = type;
        this.followUpType = followUpType;
    }

    protected EventType getType() {
        return this.type;
    }

    @Override
    public boolean matches(List<Event> eventList, int index) {
        Event event = eventList.get(index);
        if (event == null || event.getType() != this.type) {
            return false;
        }
        long start = event.getStart();
        long end = event.getEnd();
        // An end of 0 means the event is still running
        long effectiveEnd;
        if (end != 0L) {
            effectiveEnd = end;
        } else {
            effectiveEnd = SyncedClock.getCurrentTimeMillis();
        }
        int firstDay = this.cache.dayIndexOf(start);
        int effectiveEndDay = this.cache.dayIndexOf(effectiveEnd);
        // Only an end after the start counts as finished. An end of 0, or one not after the start,
        // makes the range run to cache.endDay instead of the end's own day.
        boolean hasEnded = start < end;
        int lastDay;
        if (hasEnded) {
            lastDay = effectiveEndDay;
        } else {
            lastDay = this.cache.endDay;
        }
        // The same range and marker objects go to every day. For example, an event starting on day
        // 3 and ending on day 5 is added to days 3, 4 and 5, and each of those days also gets a
        // marker from end to end + 1.
        Event rangeEvent = new Event(this.type, start, effectiveEnd);
        Event followUpEvent = null;
        if (hasEnded) {
            if (this.followUpType != null) {
                followUpEvent = new Event(this.followUpType, effectiveEnd, effectiveEnd + 1);
            }
        }
        // If firstDay is already past lastDay, nothing is added, but true is still returned.
        while (firstDay <= lastDay) {
            this.cache.addEvent(Integer.valueOf(firstDay), rangeEvent);
            if (followUpEvent != null) {
                this.cache.addEvent(Integer.valueOf(firstDay), followUpEvent);
            }
            firstDay++;
        }
        return true;
    }
}
