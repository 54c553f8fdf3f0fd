/*
 * Orders HistoryItems by event type in the reverse of EventType's natural order, with nulls sorted
 * first.
 */
package com.privovio.v4.widget.history.ui.topaz;

import java.util.Comparator;

final class KeyComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        return compareByKey((HistoryItem) object1,
                (HistoryItem) object2);
    }

    public int compareByKey(HistoryItem item1, HistoryItem item2) {
        if (item1 == null && item2 == null) {
            return 0;
        }
        // Nulls sort before any item.
        if (item1 == null) {
            return -1;
        } else if (item2 == null) {
            return 1;
        }
        // Comparing item2 against item1 reverses the natural order, giving a descending order.
        return item2.getEventType().compareTo(item1.getEventType());
    }
}
