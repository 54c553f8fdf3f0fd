/*
 * Groups countries by continent string id into a map sorted by continent name as the context
 * resolves it, and shows each continent as one checkable row. findPositionOfKey maps a continent
 * id back to its row for selection.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;
import com.privovio.v4.utils.locale.Country;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

class CountryGroupAdapter extends BaseListAdapter<Map.Entry<Integer, List<Country>>> {

    public CountryGroupAdapter(Context context, Collection<Country> countries) {
        super(context);

        // The map is keyed by id but ordered through ContextNameComparator, so rows appear
        // alphabetically by continent name rather than by numeric id; countries inside a group
        // keep the order the collection yields them.
        final SortedMap<Integer, List<Country>> countryMap =
                new TreeMap<>(new ContextNameComparator(context));
        for (final Country country : countries) {
            final int key = country.getContinentResourceId();
            if (!countryMap.containsKey(key)) {
                countryMap.put(key, new ArrayList<Country>());
            }
            countryMap.get(key).add(country);
        }

        setItems(countryMap.entrySet());
    }

    @Override
    protected View newView(int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.settings_picker_item_checkable, parent, false);
    }

    @Override
    protected void bindView(int position, View itemView, Map.Entry<Integer, List<Country>> item) {
        ((TextView) itemView).setText(item.getKey());
    }

    public int findPositionOfKey(int key) {
        // Linear scan over the rows; returns -1 when no row has that continent id.
        for (int i = 0, count = getCount(); i < count; i++) {
            if (getItem(i).getKey() == key) {
                return i;
            }
        }

        return -1;
    }
}
