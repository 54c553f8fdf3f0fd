/*
 * Base for picking a place from a WhereList. In onCreate the list is looked up in DataCache by the
 * subclass's key. Each entry's name becomes a list item, and a custom option always ends the list.
 * refreshSelection marks the row whose item equals the subclass's selected id, and
 * ListSelectionScroller scrolls to it on the first draw. While started, the fragment listens for
 * list changes from DataCache and reselects when its own list is replaced.
 */
package com.privovio.v4.fragment.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ModelListener;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.pairing.BasePairingStepFragment;
import com.privovio.v4.utils.WherePickerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class PlaceSettingsFragment extends BasePairingStepFragment implements ModelListener {

    private WhereList currentSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without users, currentSetting stays null and getItems offers only the custom entry.
        if (DataCache.hasUsers()) {
            currentSetting = DataCache.getWhere(getWhereKey());
        }
    }


    @Override
    public String getTitle() {
        return getResources().getString(R.string.setting_where_title);
    }


    /**
     * Hook for subclasses to narrow or reorder the choices; getItems builds names from whatever
     * this returns.
     */
    protected ArrayList<Where> getOptions(WhereList list) {
        return list.getWheres();
    }


    @Override
    public String[] getItems() {
        List<String> items = new ArrayList<>();

        if (currentSetting != null) {
            for (Where where : getOptions(currentSetting)) {
                String name = Location
                        .getNameForUuid(getActivity(), where.getWhereId(), currentSetting);
                items.add(name);
            }
        }

        // Added last, so its index is count - 1, which refreshSelection skips. Example: two places
        // give three items, with the custom one at index 2.
        items.add(getString(R.string.setting_where_option_custom));

        String[] array = new String[items.size()];
        items.toArray(array);

        return array;
    }

    /*
     * Begin ListFragment stuff
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewTreeObserver treeObserver = getListView().getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new ListSelectionScroller(this));
    }


    @Override
    protected void refreshSelection() {
        UUID selected = getSelectedWhereId();
        WherePickerAdapter adapter = (WherePickerAdapter) getListAdapter();

        boolean found = false;

        // The last adapter entry is never matched. When nothing matches, MAX_VALUE clears the selection.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            Object ident = adapter.getItem(i);

            // ident is checked for null first. A null selected id matches nothing, so the
            // selection is cleared.
            if (ident != null && ident.equals(selected)) {
                adapter.setSelectedIndex(i);
                found = true;
                break;
            }
        }

        if (!found) {
            adapter.setSelectedIndex(Integer.MAX_VALUE);
        }
    }

    /*
     * Begin lifecycle management code
     */

    @Override
    public void onStart() {
        // Registration here and removal in onStop() must stay paired.
        super.onStart();
        DataCache.addWhereListener(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeWhereListener(this);
    }


    @Override
    public void onWhereChanged(WhereList newWhere) {
        // Updates for other lists are ignored. Only a list with the same id replaces the stored
        // one and triggers reselection.
        if (newWhere.getId().equals(currentSetting.getId())) {
            currentSetting = newWhere;
            refreshSelection();
        }
    }

    /*
     * Begin abstract methods
     */

    protected abstract UUID getSelectedWhereId();


    protected abstract String getWhereKey();
}
