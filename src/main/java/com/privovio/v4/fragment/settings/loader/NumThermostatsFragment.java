/*
 * Lets the user pick how many thermostats a structure has from a fixed string list whose positions
 * equal ThermostatCount ranks. The current value is read from DataCache and selected by rank, both
 * on refresh and whenever the cache reports a change to this structure while the screen is
 * resumed. Picking an item sends a count update only if it differs from the cached value, then
 * calls onDone.
 */
package com.privovio.v4.fragment.settings.loader;

import android.view.View;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.ThermostatCount;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;

@ScreenName(NumThermostatsFragment.LEARN_NUMBER_OF_THERMOSTATS)
public class NumThermostatsFragment extends SettingsPickerFragment implements AccountListener {

    private static final String TAG3 = NumThermostatsFragment.class.getSimpleName();

    @Override
    public void refreshSelection() {
        final Structure s = DataCache.getStructure(getSettingsKey());
        if (s != null) {
            // The rank is used directly as the list index, e.g. rank 1 highlights the second
            // string in the picker array.
            selectItem(s.getHardwareRev().getRank(), true);
        }
    }

    @Override
    public String[] getItems() {
        return getResources().getStringArray(R.array.setting_structure_info_num_thermo_picker);
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append(TAG3).append(" no longer listening for Structure updates.");
        // Paired with the registration in onResume so no cache callbacks arrive while paused.
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(TAG3).append(" now listening for Structure updates.");
        DataCache.addStructureListener(this);
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_structure_info_num_thermo_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_structure_info_num_thermo_title);
    }

    @Override
    public void onStructureChanged(final Structure structure) {
        // Changes to other structures are ignored.
        if(structure.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        final Structure struct = DataCache.getStructure(getSettingsKey());
        // fromRank maps the clicked row index to a count; refreshSelection goes the other way with
        // getRank, so array order and ranks must agree.
        final ThermostatCount num = ThermostatCount.fromRank(position);

        // The two values are compared with !=. With no cached structure the update is always sent,
        // and re-picking the current count sends nothing.
        if (struct == null || num != struct.getHardwareRev()) {
            ObjectRequest request = new ThermostatUpdateBuilder().setNumThermostats(
                    getSettingsKey(),
                    num
            ).getPendingUpdates();
            Main.instance.enqueueRequest(request);
        }
        // Called whether or not a request was queued.
        getFragmentChangeListener().onDone();
    }

    static final String LEARN_NUMBER_OF_THERMOSTATS = "Home/Info/NumThermostats";

}
