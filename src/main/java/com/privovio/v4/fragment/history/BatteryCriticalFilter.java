/*
 * Rewrites near-critical battery events to the critical type in place, and never claims an event,
 * so the later filters in the chain still see it.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.List;

class BatteryCriticalFilter implements EntryFilter {
	final HistoryRowBuilder owner;

	BatteryCriticalFilter(HistoryRowBuilder owner) {
		this.owner = owner;
	}

	@Override
	public boolean matches(List<Event> events, int index) {
		Event event = events.get(index);
		if (event.getType() == EventType.BATTERY_NEAR_CRITICAL) {
			event.setType(EventType.BATTERY_CRITICAL);
		}

		// Returning false passes the event on to the next filter and then to normal day placement.
		return false;
	}
}
