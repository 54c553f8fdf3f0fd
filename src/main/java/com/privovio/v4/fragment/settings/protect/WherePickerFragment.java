/*
 * Picker that sets a device's spoken where. newInstance fixes the device's where by name and an
 * optional uuid. createAdapter lists the structure's wheres that the device's resource bucket
 * allows, plus a none row. A tap builds a single update that assigns the device's where (creating
 * it first when no uuid was given) and its spoken where, enqueues that update, and changes the
 * subtitle. refreshSelection marks rows from DeviceInfo and product info, and the pre-draw
 * listener and onResume scroll those marks into view.
 */
package com.privovio.v4.fragment.settings.protect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.ResourceItem;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.DelayedSettingAlert;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.WherePickerAdapter;

import java.util.UUID;

public class WherePickerFragment extends SettingsPickerFragment {
    @Override
    public CharSequence getHeaderText() {
        return getDescriptionText();
    }

    /**
     * A null uuid makes a later tap create a new where from the name.
     */
    public static Fragment newInstance(String whereName, String uuid) {
        WherePickerFragment fragment = new WherePickerFragment();
        fragment.setArguments(new Bundle());
        // Arguments are kept in the bundle so they survive re-creation of the fragment.
        fragment.getArguments().putString("where_name", whereName);
        fragment.getArguments().putString("where_uuid", uuid);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener removes itself after its first pre-draw pass, so this scroll happens once
        // per created view.
        getListView().getViewTreeObserver().addOnPreDrawListener(new ScrollRestoreListener(this));
    }

    @Override
    public void onListItemClick(ListView listView, View row, int position, long id) {
        super.onListItemClick(listView, row, position, id);
        // The device content's source uuid drives the dialog check below, and its resource id
        // drives the bucket lookup.
        TopazContent content = DataCache.getTopaz(getSettingsKey());
        ResourceItem bucket = DataCache.getTopazResource(content.getResourceId());
        String structureId = DataCache.getStructureIdForKey(getSettingsKey());
        DataCache.getWhere(structureId);
        // Without a bucket, the tap is dropped and no update is sent.
        if (bucket == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Received click on list item at position ");
            sb.append(position);
            sb.append(" but TopazResources bucket was null.");
            return;
        }
        String whereName = getWhereName();
        String whereUuid = getWhereUuid();
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        UUID sourceId = content.getSourceUuid();
        // The delayed-setting dialog appears only when DelayedSettingAlert.shouldShow() is true
        // and the where is new or differs from the device's source where. UUID.fromString throws
        // on a malformed uuid.
        if ((whereUuid == null || (sourceId != null && !sourceId.equals(UUID.fromString(whereUuid)))) && DelayedSettingAlert.shouldShow()) {
            DelayedSettingAlert.showDelayedDialog(getActivity(), getActivity().getSupportFragmentManager());
        }
        // A missing uuid means a new Where is built from the name and added to the structure in
        // the same builder as the device assignment, so both go out in one request.
        if (whereUuid == null) {
            Where newWhere = Where.create(whereName);
            updateBuilder.updateLocation(structureId, newWhere);
            updateBuilder.setWhereIdOnDevice(getSettingsKey(), newWhere.getWhereId());
        } else {
            updateBuilder.setWhereIdOnDevice(getSettingsKey(), UUID.fromString(whereUuid));
        }
        // The first row is the "none" option
        if (position == 0) {
            updateBuilder.setSpokenWhereId(getSettingsKey(), UUID.fromString("00000000-0000-0000-0000-000000000000"));
        } else {
            // Other rows hold their where uuid as the adapter item.
            updateBuilder.setSpokenWhereId(getSettingsKey(), (UUID) getListAdapter().getItem(position));
        }
        // This single enqueued request carries every change made above.
        Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());
        getFragmentChangeListener().changeSubtitle(WhereDetailFragment.class.getName());
    }

    @Override
    protected void refreshSelection() {
        // Without device or product info, all row marks stay as they were.
        DeviceInfo deviceInfo = DeviceInfo.forSerial(getSettingsKey());
        TopazContent topazContent = deviceInfo == null ? null : deviceInfo.findProductInfo();
        if (deviceInfo == null || topazContent == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("No DelayedTopaz bucket found for this Nest Protect: ");
            sb.append(getSettingsKey());
            return;
        }
        UUID currentWhereUuid = deviceInfo.getUuid();
        UUID delayedWhereUuid = topazContent.getTargetUuid();
        // A null device uuid or a null target uuid leaves the marks unchanged. Otherwise every row
        // is scanned, and when several rows match one uuid, the last match keeps the mark.
        if (!(currentWhereUuid == null || delayedWhereUuid == null)) {
            WherePickerAdapter whereAdapter = (WherePickerAdapter) getListAdapter();
            int count = whereAdapter.getCount();
            for (int wherePos = 0; wherePos < count; wherePos++) {
                UUID uuid = (UUID) whereAdapter.getItem(wherePos);
                if (delayedWhereUuid.equals(uuid)) {
                    whereAdapter.setSelectedIndex(wherePos);
                }
                if (currentWhereUuid.equals(uuid)) {
                    whereAdapter.setDelayedIndex(wherePos);
                }
            }
        }
    }

    @Override
    public String[] getItems() {
        return new String[0];
    }

    private String getWhereName() {
        return getArguments().getString("where_name");
    }

    private String getWhereUuid() {
        return getArguments().getString("where_uuid");
    }

    public Spannable getDescriptionText() {
        return new SpannableString(getString(R.string.setting_where_spoken_name_description));
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_spoken_name_title);
    }

    private ResourceItem getTopazBucket() {
        // A null bucket from this lookup makes BucketFilterAdapter reject every where.
        return DataCache.getTopazResource(TopazContent.forSerial(getSettingsKey()).getResourceId());
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        TopazContent content = TopazContent.forSerial(getSettingsKey());
        // The content's descriptor serves both as the key for the where list and as the adapter's
        // structure id.
        String serial = content.getDescriptor();
        WhereList whereList = DataCache.getWhere(serial);
        ResourceItem bucket = getTopazBucket();
        // Passing false leaves out the show-all option. The none row enabled next is the row that
        // onListItemClick handles at position 0.
        WherePickerAdapter whereAdapter = new BucketFilterAdapter(this, context, serial, false, bucket, whereList);
        whereAdapter.setShowNoneOption(true);
        return whereAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        WherePickerAdapter whereAdapter = (WherePickerAdapter) getListAdapter();
        int delayed = whereAdapter.getDelayedIndex();
        int selected = whereAdapter.getSelectedIndex();
        // Integer.MAX_VALUE means that kind of row is unmarked. When both are marked, the earlier one goes to the
        // top, for example delayed 7 and selected 2 scrolls to row 2.
        if (delayed != Integer.MAX_VALUE && selected != Integer.MAX_VALUE) {
            getListView().setSelectionFromTop(Math.min(delayed, selected), 0);
        } else if (delayed != Integer.MAX_VALUE) {
            getListView().setSelectionFromTop(delayed, 0);
        } else if (selected != Integer.MAX_VALUE) {
            getListView().setSelectionFromTop(selected, 0);
        }
    }
}
