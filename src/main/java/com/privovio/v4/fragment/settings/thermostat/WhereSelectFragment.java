/*
 * Shows the places defined for the thermostat's structure, with the selected place first and a
 * custom option last, and writes the chosen place id to the device. While resumed, the list reacts
 * to two cache feeds. Device updates re-run refreshSelection, and location list changes for the
 * same structure redraw the adapter. Choosing the custom row hands off to WhereCustomFragment
 * instead of writing anything.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ModelListener;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.PlaceSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.WherePickerAdapter;

import java.util.UUID;

/**
 * A fragment that allows a user to select a place from a list.
 */
@ScreenName("Thermostat/Settings/Where/Select")
public class WhereSelectFragment extends PlaceSettingsFragment
        implements
        StateListener,
        ModelListener {

    @Override
    public CharSequence getHeaderText() {
        return getDescription();
    }

    /**
     * The casts pick which listener role is registered, since the fragment implements both
     * StateListener and ModelListener.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataCache.addDeviceListener((StateListener) this);
        DataCache.addWhereListener((ModelListener) this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener((StateListener) this);
        DataCache.removeWhereListener((ModelListener) this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        DataCache.getWhere(getWhereKey());
        // The last position is the custom option that createAdapter turns on.
        if (position == getItemCount() - 1) {
            /**
             * custom option is clicked
             */
            getFragmentChangeListener().pushFragment(WhereCustomFragment.getPairingActivity());
        } else {
            /**
             * some other pre-defined location type is clicked.
             */
            DataCache.removeDeviceListener((StateListener) this);
            DataCache.removeWhereListener((ModelListener) this);
            // Every row other than the custom one holds a place UUID as its adapter item.
            final UUID whereId = (UUID) l.getAdapter().getItem(position);

            /**
             * Now push the selected location.
             */
            final ThermostatUpdateBuilder settings = new ThermostatUpdateBuilder();
            settings.setWhereId(getSettingsKey(), whereId);
            Main.instance.enqueueRequest(settings.getPendingUpdates());
            getFragmentChangeListener().changeSubtitle(WhereFragment.class.getName());
        }
    }

    @Override
    protected ListAdapter createAdapter(final Context context) {
        final WherePickerAdapter adapter = new WherePickerAdapter(
                context, DataCache.getStructureIdForKey(getSettingsKey()), true);
        // Sorting the selected place first and showing the custom option set the row order that
        // onListItemClick relies on.
        adapter.setSortSelectedFirst(true);
        adapter.setShowCustomOption(true);
        return adapter;
    }

    @Override
    protected UUID getSelectedWhereId() {
        // The selected place is the UUID on the cached device model.
        return DataCache.getDeviceModel(getSettingsKey()).getUuid();
    }

    @Override
    protected String getWhereKey() {
        return DataCache.getStructureIdForKey(getSettingsKey());
    }

    @Override
    public void onThermostatChanged(DeviceData device) {
        if (device.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    /**
     * Fills the product name into the description template and wraps the result as a Spannable for
     * the list header.
     */
    public Spannable getDescription() {
        final String rawDescription = TemplateFormatter
                .fromResource(
                        getResources(),
                        R.string.setting_where_description
                )
                .withResourceValue(
                        R.string.p_setting_where_description_product_name,
                        R.string.magma_product_name_thermostat
                )
                .toString();
        return new SpannableString(rawDescription);
    }

    @Override
    public void onWhereChanged(final WhereList curList) {
        // Only location list changes for this device's structure trigger a redraw.
        if (curList.getStructureId().equals(DataCache.getStructureIdForKey(getSettingsKey()))) {
            ((WherePickerAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

}
