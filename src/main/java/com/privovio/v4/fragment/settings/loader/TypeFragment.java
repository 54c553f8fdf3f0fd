/*
 * Lets the user choose a structure type from a fixed list whose positions match StructureType
 * order values. refreshSelection highlights the current type from the cached structure, including
 * on cache changes for this structure while the screen is resumed. A click sends a house type
 * update only when the choice differs from the cached one or no structure is cached, and it calls
 * onDone in every case.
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
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;

@ScreenName(TypeFragment.LEARN_TYPE)
public class TypeFragment extends SettingsPickerFragment implements AccountListener {

    private static final String TAG4 = TypeFragment.class.getSimpleName();

    @Override
    public String[] getItems() {
        return getResources().getStringArray(R.array.setting_structure_info_type_picker);
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_structure_info_type_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_structure_info_type_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(TAG4).append(" now listening for Structure updates.");
        DataCache.addStructureListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append(TAG4).append(" no longer listening for Structure updates.");
        // Removed here to match the registration in onResume.
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        final Structure struct = DataCache.getStructure(getSettingsKey());
        // fromOrder turns the row index into a type; refreshSelection goes the other way with
        // getOrder, so the picker array must follow that order.
        final StructureType type = StructureType.fromOrder(position);

        // Compared with !=, so re-picking the current type queues nothing.
        if (struct == null || type != struct.getSubtype()) {
            ObjectRequest request = new ThermostatUpdateBuilder().setHouseType(
                    getSettingsKey(),
                    type
            ).getPendingUpdates();
            Main.instance.enqueueRequest(request);
        }
        // Called whether or not an update was queued.
        getFragmentChangeListener().onDone();
    }

    @Override
    protected void refreshSelection() {
        final Structure struct = DataCache.getStructure(getSettingsKey());

        if (struct != null) {
            // The order is used directly as the row index, e.g. a type whose order is 0 highlights
            // the first row.
            selectItem(struct.getSubtype().getOrder(), true);
        }
    }

    @Override
    public void onStructureChanged(final Structure structure) {
        // Only changes to the structure being edited move the selection.
        if (structure.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    static final String LEARN_TYPE = "Home/Info/Type";

}
