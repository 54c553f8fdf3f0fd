/*
 * Handles DATA_MISSING events for history rows. Short gaps are reported as matched but never
 * added, and longer ones go through TypeRangeFilter, which adds them to the HistoryRowBuilder for
 * each day they cover.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.List;

class GapFilter extends TypeRangeFilter {
    final HistoryRowBuilder cache2;

    GapFilter(HistoryRowBuilder historyRowBuilder) {
        // A null follow-up type means no marker event is added after a gap.
        super(historyRowBuilder, EventType.DATA_MISSING, null);
        this.cache2 = historyRowBuilder;
    }

    @Override
    public boolean matches(List<Event> eventList, int index) {
        Event event = eventList.get(index);
        if (event != null) {
            // getType returns DATA_MISSING, the type passed to the superclass.
            if (getType() == event.getType()) {
                // Gaps of 15 minutes or less count as matched without being added
                if (Math.abs(event.getStart() - event.getEnd()) <= 900000L) {
                    return true;
                }
                return super.matches(eventList, index);
            }
        }
        return false;
    }
}
