package com.privovio.v4.widget.deck;

import android.content.Context;

/**
 * DeckEntry describes a DeckItem by its sort key and creates the DeckItem on demand.
 */
public abstract class DeckEntry implements Comparable {

    /**
     * @return the ordering priority (higher is sorted first) of this entry
     */
    public abstract long getSortKey();

    /**
     * Constructs and initializes a new DeckItem with the supplied DeckEntry data.
     *
     * @param context a context required for item initialization
     * @return a newly constructed DeckItem
     */
    public abstract DeckItem createDeckItem(Context context, DeckItemCallback callback);

    @Override
    public int compareTo(Object another) {
        // Comparing against anything other than a DeckEntry throws ClassCastException.
        return compareSortKey((DeckEntry) another);
    }

    public int compareSortKey(final DeckEntry other) {
        // groups entries from highest to lowest
        long otherKey = other.getSortKey();
        long key = getSortKey();
        // Reversed so that higher keys sort first. Explicit comparisons avoid the overflow that
        // subtraction would cause, as with Long.MAX_VALUE minus -1.
        return otherKey > key ? 1 : (otherKey < key ? -1 : 0);
    }

}
