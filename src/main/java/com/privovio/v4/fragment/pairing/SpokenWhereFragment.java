/*
 * Lets the user pick a spoken location name during pairing. The list is built in createAdapter
 * from the common locations, sorted by name without regard to case, with Location.UNKNOWN placed
 * first. A tap looks up the item at that position and passes it to the host found on attach as a
 * SpokenWhereListener; the host reference is dropped on detach.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.cloud.state.Location;

import java.util.Collections;
import java.util.List;

@ScreenName("Add/Protect/SpokenWhere")
public class SpokenWhereFragment extends BasePairingStepFragment {

    /**
     * Null before attach and after detach; notifyWhereSelected checks it before use.
     */
    private SpokenWhereListener mListener;

    // region Static Fragment Factory
    public static Fragment newInstance() {
        return new SpokenWhereFragment();
    }
    // endregion

    // region Pairing Fragment Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = findHostComponent(activity, SpokenWhereListener.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ListAdapter createAdapter(Context context) {
        List<Location> items = Location.getCommonLocations();
        // Sorting happens before UNKNOWN is inserted, so that entry stays at index 0 whatever its
        // name.
        Collections.sort(items, new WhereNameComparator(context));
        items.add(0, Location.UNKNOWN);
        return new SpokenWhereAdapter(context, items);
    }

    @Override
    public void onListItemClick(ListView listView, View itemView, int position, long id) {
        super.onListItemClick(listView, itemView, position, id);

        // Notify the item selection
        notifyWhereSelected((Location) listView.getItemAtPosition(position));
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_where_spoken_name_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_spoken_name_title);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }
    // endregion

    /**
     * Notify the provided listener of an item selection.
     *
     * @param selected the selected item
     */
    private void notifyWhereSelected(Location selected) {
        // A selection made while no host is attached is dropped.
        if (mListener != null) {
            mListener.onSpokenWhereSelected(selected);
        }
    }

    @Override
    public String[] getItems() {
        // The rows come from createAdapter, so this returns an empty array.
        return new String[0];
    }

    @Override
    protected void refreshSelection() {

    }
}
