/*
 * Wraps a structure id as a deck entry whose item is a TopazDeckItem wired to the given callback.
 */
package com.privovio.v4.widget.deck;

import android.content.Context;

public class TopazDeckEntry extends DeckEntry {

    private String deviceId;

    public TopazDeckEntry(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public DeckItem createDeckItem(Context context, final DeckItemCallback callback) {
        TopazDeckItem deckItem = new TopazDeckItem(context, deviceId);
        deckItem.setDeckItemListener(callback);
        return deckItem;
    }

    @Override
    public long getSortKey() {
        // The largest possible long, so under DeckEntry's descending order this entry sorts ahead
        // of any entry with a smaller key.
        return Long.MAX_VALUE;
    }

}
