/*
 * Keeps only the most recent event of one type in a selected set. A first pass finds the greatest
 * start among events of that type, and a second pass removes, in place, every event of that type
 * that starts earlier.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.HashSet;
import java.util.Iterator;

class StalePruner implements AlertSelectionListener {
    private final EventType type;

    public StalePruner(EventType eventType) {
        this.type = eventType;
    }

    @Override
    public void onAlertsSelected(HashSet<Event> events) {
        long latestStart = 0;
        for (Event event : events) {
            long start = event.getStart();
            // With no event of the type, latestStart stays 0 and nothing is removed. Events that
            // tie at the latest start are all kept, because removal needs a strictly earlier
            // start.
            latestStart = event.getType() == this.type && start > latestStart ? event.getStart() : latestStart;
        }
        Iterator<Event> it = events.iterator();
        while (it.hasNext()) {
            Event event = it.next();
            if (event.getType() == this.type && event.getStart() < latestStart) {
                it.remove();
            }
        }
    }
}
