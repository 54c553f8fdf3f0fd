/*
 * Orders alerts by the end time the grouper reports, so subclass endOf overrides decide the order.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;

import java.util.Comparator;

class AlertEndComparator implements Comparator<Event> {

    final AbstractAlertGrouper owner;

    AlertEndComparator(AbstractAlertGrouper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Event lhs, Event rhs) {
        long lhsEnd = owner.endOf(lhs);
        long rhsEnd = owner.endOf(rhs);
        // Returns -1, 0 or 1 by comparing, without subtracting the longs.
        return (lhsEnd == rhsEnd) ? 0 : (lhsEnd > rhsEnd) ? 1 : -1;
    }
}
