/*
 * Each kind builds its own entries from a structure in createEntries, which branches on the
 * constant rather than overriding it per constant.
 */
package com.privovio.v4.widget.deck;

import com.privovio.v4.data.automation.Structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of deck entry, in the order the deck shows them: one entry per thermostat, then one
 * entry for all the smoke alarms of the structure, keyed by the structure.
 */
public enum DeckEntryType {
    DIAMOND,
    TOPAZ;

    /**
     * The entries of this kind for the structure, highest sort key first; empty when it has none.
     */
    public List<DeckEntry> createEntries(Structure structure) {
        List<DeckEntry> entries = new ArrayList<DeckEntry>();
        if (this == DIAMOND) {
            for (String key : structure.getDiamondKeys()) {
                entries.add(new DiamondDeckEntry(key));
            }
        } else if (!structure.getTopazKeys().isEmpty()) {
            entries.add(new TopazDeckEntry(structure.getKey()));
        }
        // Sorting relies on DeckEntry being Comparable; for TOPAZ the list holds at most one
        // entry.
        Collections.sort(entries);
        return entries;
    }
}
