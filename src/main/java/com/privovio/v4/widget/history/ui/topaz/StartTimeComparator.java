/*
 * Orders HistoryItems by ascending event start time and places nulls last.
 */
package com.privovio.v4.widget.history.ui.topaz;

import java.util.Comparator;

final class StartTimeComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareStartTime((HistoryItem) object1, (HistoryItem) object2);
    }

    public int compareStartTime(HistoryItem item1, HistoryItem item2) {

        if (item1 == null && item2 == null) {
            return 0;
        }
        // Unlike KeyComparator, a null goes after every non-null item.
        if (item1 == null) {
            return 1;
        } else if (item2 == null) {
            return -1;
        }

        // The long difference is reduced to -1, 0 or 1 rather than cast to int, because casting
        // would truncate a millisecond delta larger than the int range and could flip its sign.
        long delta = item1.getStartTime() - item2.getStartTime();
        if (delta < 0) {
            return -1;
        } else if (delta > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
