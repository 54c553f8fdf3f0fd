/*
 * Groups events by product key, in lists that keep insertion order, and serves as the TOPAZ
 * product history inside a structure's history. JSON events arrive through applyEvent, which
 * builds an Event of the labelled type and appends it. Events with unknown labels are dropped.
 * find locates the map for a structure key through DataCache.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EventMap extends HistoryGroup {
    private static final String TAG = EventMap.class.getSimpleName();
    /**
     * Each list is created on the first addEvent for its key, so a key with no events has no entry
     * at all.
     */
    private HashMap<String, ArrayList<Event>> eventsByKey = new HashMap<String, ArrayList<Event>>();

    public EventMap(String key) {
        super(key);
    }

    @Nullable
    public List<Event> getEvents(String key) {
        // Returns the stored list itself, or null when no event was ever added for the key.
        return this.eventsByKey.get(key);
    }

    public int size() {
        // Counts product keys, not events.
        return this.eventsByKey.size();
    }

    public void addEvent(@NonNull String productKey, @Nullable Event event) {
        ArrayList<Event> historyEvents = this.eventsByKey.get(productKey);
        if (null == historyEvents) {
            historyEvents = new ArrayList<>();
        }
        // A null event is appended like any other. The put is needed for a newly made list and
        // harmless for an existing one.
        historyEvents.add(event);
        this.eventsByKey.put(productKey, historyEvents);
    }

    @Nullable
    public static EventMap find(@NonNull String key) {
        StructureHistory history = DataCache.getStructureHistory(key);
        // Returns null when no structure history exists for the key or when it holds no TOPAZ
        // entry. A TOPAZ entry of another HistoryGroup type fails the cast with
        // ClassCastException.
        return null == history ?
            null :
            null == history.getProductHistory(HistoryGroupType.TOPAZ.getKey()) ?
                null :
                (EventMap) history.getProductHistory(HistoryGroupType.TOPAZ.getKey());
    }

    @Override
    @CallSuper
    public void applyEvent(@NonNull String productKey, @NonNull JSONObject jsonObject) {
        EventType type = EventType.fromLabel(jsonObject.optString("type"));
        if (type != EventType.UNKNOWN) addEvent(productKey, type.createEvent(jsonObject));
    }

    /* package */
    static int compareTimes(long first, long second) {
        // Returns only the sign of the difference. For example, (5, 9) gives diff -4 and so -1,
        // and equal times give 0.
        final long diff = first - second;
        if (diff < 0) {
            return -1;
        } else if (diff > 0) {
            return 1;
        }
        return 0;
    }
}
