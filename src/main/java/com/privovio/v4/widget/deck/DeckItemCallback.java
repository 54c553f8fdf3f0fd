package com.privovio.v4.widget.deck;

/**
 * <code>DeckItemCallback</code> receives selection events from {@link
 * com.privovio.v4.widget.deck.DeckItem}s.
 */
public interface DeckItemCallback {

    /**
     * <code>onItemSelected</code> notifies listeners that a {@link com.privovio.v4.widget.deck.DeckItem} has
     * been clicked on.
     *
     * @param item The deck item that was selected.
     */
    void onItemSelected(DeckItem item);

}
