package com.privovio.v4.widget.deck;

import android.view.View;

/**
 * DeckItemClickListener forwards clicks on a {@link DeckItem} to a
 * {@link DeckItemCallback}.
 */
class DeckItemClickListener implements View.OnClickListener {

    final DeckItem deckItem;
    final DeckItemCallback listener;

    DeckItemClickListener(DeckItem deckItem, DeckItemCallback deckItemCallback) {
        this.deckItem = deckItem;
        this.listener = deckItemCallback;
    }

    @Override
    public void onClick(View v) {
        // Passes the stored deck item, not the clicked view, so callbacks get the DeckItem.
        listener.onItemSelected(deckItem);
    }

}
