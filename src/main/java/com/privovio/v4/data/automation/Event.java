/*
 * Models one timed event with a type, a start, an end and debug text, built either from a JSON
 * object or from explicit values. Two events are equal when start, end and type match, and the
 * debug text plays no part in equality or hashing. Sorting goes through compareTo, which orders by
 * start alone using EventMap.compareTimes.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privovio.v4.data.cloud.state.EventType;

import org.json.JSONObject;

public class Event implements Comparable {

    private EventType type;
    private long start;
    private long end;
    private String debugInfo;

    public Event() {
        this.type = EventType.UNKNOWN;
        this.start = 0;
        this.end = 0;
        this.debugInfo = null;
    }

    /**
     * Missing keys fall back to the org.json defaults: start and end become 0 and debug becomes an
     * empty string, so debugInfo is never null on this path. The type label is resolved through
     * EventType.fromLabel.
     */
    public Event(@NonNull JSONObject object) {
        this.start = object.optLong("start");
        this.end = object.optLong("end", 0);
        this.debugInfo = object.optString("debug");
        this.type = EventType.fromLabel(object.optString("type"));
    }

    public Event(@NonNull EventType type,
                 long start,
                 long end) {
        this(type, start, end, null);
    }

    public Event(@NonNull EventType type,
                 long start,
                 long end,
                 String debugInfo) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.debugInfo = debugInfo;
    }

    public EventType getType() {
        return type;
    }

    public void setType(@Nullable EventType type) {
        this.type = type;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof Event) {
            Event event = (Event) o;
            if (start == event.start &&
                    end == event.end &&
                    type == event.type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low halves. For example, start =
        // 4294967301 (2^32 + 5) gives 5 ^ 1 = 4. A null type, which setType allows, contributes 0.
        int result = (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(@NonNull Object object) {
        if (!(object instanceof Event)) {
            throw new IllegalArgumentException("Attempted to compare non-Event object to Event.");
        }

        Event event = (Event) object;

        // Only start is compared, so two events with the same start return 0 here even when equals
        // is false for them.
        return EventMap.compareTimes(this.start, event.start);
    }
}
