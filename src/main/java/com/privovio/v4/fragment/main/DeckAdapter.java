/*
 * Supplies deck entries to a DeckView. The entries are built once in the constructor by walking
 * every DeckEntryType in declaration order and collecting what each creates for the structure.
 * Each getView call asks its entry to create a fresh deck item with the stored context and
 * callback.
 */
package com.privovio.v4.fragment.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.widget.deck.DeckEntry;
import com.privovio.v4.widget.deck.DeckEntryType;
import com.privovio.v4.widget.deck.DeckItemCallback;

import java.util.ArrayList;
import java.util.List;

class DeckAdapter extends BaseAdapter {
    /**
     * Fixed for the adapter's life. DeckFragment shows a new structure by building a new
     * DeckAdapter, not by changing this one.
     */
    private DeckEntry[] entries;
    private Context context;
    private DeckItemCallback callback;

    public DeckAdapter(Context context, Structure structure, DeckItemCallback callback) {
        this.entries = createEntries(structure);
        this.context = context;
        this.callback = callback;
    }

    private DeckEntry[] createEntries(Structure structure) {
        List<DeckEntry> deviceEntries = new ArrayList<>();
        DeckEntryType[] entryTypes = DeckEntryType.values();
        for (DeckEntryType entryType : entryTypes) {
            deviceEntries.addAll(entryType.createEntries(structure));
        }

        DeckEntry[] entryArray = new DeckEntry[deviceEntries.size()];
        deviceEntries.toArray(entryArray);
        return entryArray;
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public Object getItem(int position) {
        return entries[position];
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeckEntry entry = (DeckEntry) getItem(position);
        // convertView is ignored, so each call builds a new item instead of reusing a recycled
        // one.
        return entry.createDeckItem(context, callback);
    }
}
