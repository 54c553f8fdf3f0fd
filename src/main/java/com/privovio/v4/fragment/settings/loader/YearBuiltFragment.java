/*
 * Lets the user choose when a structure was built from a fixed list whose positions match
 * YearBuilt ranks. refreshSelection highlights the rank of the structure's getDeviceType value
 * from DataCache. It runs when the picker refreshes and when the cache reports a change to this
 * structure while the screen is resumed. A click maps the row back to a YearBuilt and writes it
 * with setRenovationDate.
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
import com.privovio.v4.data.cloud.state.YearBuilt;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;

@ScreenName(YearBuiltFragment.LEARN_YEAR_BUILT)
public class YearBuiltFragment extends SettingsPickerFragment implements AccountListener {

    private static final String TAG5 = YearBuiltFragment.class.getSimpleName();

    @Override
    protected void refreshSelection() {
        final Structure s = DataCache.getStructure(getSettingsKey());
        if (s != null) {
            // The rank is used directly as the row index, e.g. rank 2 selects the third entry of
            // the picker array.
            selectItem(s.getDeviceType().getRank(), true);
        }
    }

    @Override
    public String[] getItems() {
        return getResources().getStringArray(R.array.setting_structure_info_year_built_picker);
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_structure_info_year_built_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_structure_info_year_built_title);
    }

    @Override
    public void onStructureChanged(final Structure structure) {
        // Updates for other structures are ignored, so the selection follows only the edited one.
        if (structure.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(TAG5).append(" now listening for Structure updates.");
        // Registered only between onResume and onPause, so the selection is not changed from cache
        // callbacks while paused.
        DataCache.addStructureListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append(TAG5).append(" no longer listening for Structure updates.");
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // fromRank maps the clicked row index to a value. Its counterpart getRank drives
        // refreshSelection, so array order and ranks must agree.
        final YearBuilt year = YearBuilt.fromRank(position);

        final Structure struct = DataCache.getStructure(getSettingsKey());

        // setRenovationDate is queued only for a changed value or an uncached structure. onDone
        // runs in either case.
        if (struct == null || year != struct.getDeviceType()) {

            ObjectRequest request = new ThermostatUpdateBuilder().setRenovationDate(
                    getSettingsKey(),
                    year
            ).getPendingUpdates();
            // Queued without waiting for a reply, and the selection is not changed here.
            Main.instance.enqueueRequest(request);
        }
        getFragmentChangeListener().onDone();
    }

    static final String LEARN_YEAR_BUILT = "Home/Info/YearBuilt";

}
