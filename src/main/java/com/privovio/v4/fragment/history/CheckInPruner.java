/*
 * Trims a selected set of alerts in place. When the set holds a PROMISE event, or any event whose
 * type does not allow check-in, every CHECK_IN event is removed from the set. Otherwise the set is
 * left as it is, and an empty set also stays unchanged.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.HashSet;
import java.util.Iterator;

class CheckInPruner implements AlertSelectionListener {
    CheckInPruner() {
    }

    @Override
    public void onAlertsSelected(HashSet<Event> events) {
        boolean removeCheckIns;
        boolean hasPromise = false;
        boolean all = true;
        for (Event event : events) {
            // Breaking here skips the remaining events, since removal is already decided once a
            // PROMISE is found.
            if (event.getType() == EventType.PROMISE) {
                hasPromise = true;
                break;
            }
            all = all && event.getType().allowsCheckIn();
        }
        if (!hasPromise && all) {
            removeCheckIns = false;
        } else {
            removeCheckIns = true;
        }
        if (removeCheckIns) {
            Iterator<Event> it = events.iterator();
            while (it.hasNext()) {
                if (it.next().getType() == EventType.CHECK_IN) {
                    it.remove();
                }
            }
        }
    }
}
