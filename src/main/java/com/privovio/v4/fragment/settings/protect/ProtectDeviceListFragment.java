/*
 * Lists the devices of one structure, chosen by the secondary key, by display name, and opens the
 * settings of the device that is tapped. On each onSettingsVisible, and on every device update
 * while resumed, it reloads the structure's sorted device serials. It then refills a shared name
 * map with the devices DataCache knows and refreshes one long-lived adapter. A tap stores the
 * tapped serial as the activity's settings key and then passes ProtectSettingsFragment's class
 * name to the fragment change listener.
 */
package com.privovio.v4.fragment.settings.protect;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.activity.SettingsActivity;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProtectDeviceListFragment extends BaseSettingsFragment
        implements AdapterView.OnItemClickListener, ProductListener {

    // view
    private ListView listView;
    private DeviceListAdapter adapter;

    // data source
    private List<String> deviceIds = new ArrayList<>();
    /**
     * Maps serial to display name in sorted serial order. This same instance is handed to the
     * adapter, so it is cleared and refilled in place and never replaced.
     */
    private LinkedHashMap<String, String> deviceNames = new LinkedHashMap<>();

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup parent,
            final Bundle savedInstance) {
        return layoutInflater.inflate(R.layout.settings_list_styled, parent, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        final String structureSerial = getSecondaryKey();
        final FragmentActivity activity = getActivity();

        // deviceIds can include serials with no cached device. Those are left out of deviceNames,
        // so list positions follow the map, not this list.
        deviceIds = DataCache.getStructure(structureSerial).getSortedTopazKeys();
        deviceNames.clear();

        for (final String serial : deviceIds) {
            final DeviceInfo device = DataCache.getTopazDevice(serial);
            if (device != null) {
                deviceNames.put(serial, device.getDisplayName(activity));
            }
        }

        // The adapter is created once and keeps the map. Later calls reattach it, because
        // onViewCreated may have made a new list view, and then notify it so it re-reads the
        // refilled map.
        if (adapter == null) {
            adapter = new DeviceListAdapter(this, getActivity(),
                    R.layout.settings_protect_list_item,
                    R.id.primary_text,
                    deviceNames);

            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only immediate updates are observed here. Any device update triggers a full reload,
        // without filtering by key.
        DataCache.addTopazListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazListener(this);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.drawer_label_settings_protect);
    }

    @Override
    public void onDeviceUpdated(final TopazContent topaz) {
        onSettingsVisible();
    }

    public String getDeviceId(int index) {
        // Reads the serial from the adapter, so it matches the row shown at this position even
        // when deviceIds has entries that were skipped.
        return adapter.getId(index);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView,
                            final View view,
                            final int position,
                            final long resourceId) {
        ((SettingsActivity) getActivity()).setSettingsKey(getDeviceId(position));
        // The settings key is stored on the activity before the screen change is requested.
        getFragmentChangeListener().changeTitle(ProtectSettingsFragment.class.getName());
    }
}
