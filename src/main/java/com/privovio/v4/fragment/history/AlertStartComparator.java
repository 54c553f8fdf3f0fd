/*
 * Orders alerts by the start time the grouper reports, so a subclass override of startOf changes
 * the order.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;

import java.util.Comparator;

class AlertStartComparator implements Comparator<Event> {

    final AbstractAlertGrouper owner;

    AlertStartComparator(AbstractAlertGrouper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Event lhs, Event rhs) {
        long lhsStart = owner.startOf(lhs);
        long rhsStart = owner.startOf(rhs);
        // Returns -1, 0 or 1 by comparing, without subtracting the longs.
        return (lhsStart == rhsStart) ? 0 : (lhsStart > rhsStart) ? 1 : -1;
    }
}
