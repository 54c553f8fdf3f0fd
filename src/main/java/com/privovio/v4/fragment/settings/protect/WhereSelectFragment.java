/*
 * Lists the wheres of a protect device's structure so one can be chosen, configured through
 * argument keys that WhereSelectBuilder writes. The adapter puts the selected entry first and a
 * custom option last. refreshSelection highlights the device's where, or the active and delayed
 * entries when DeviceInfo reports a UUID mismatch. Clicking the last row asks the host activity to
 * add a where, and any other row reports its UUID. Topaz and where listeners, registered from
 * onResume to onStop, keep the selection and list current.
 */
package com.privovio.v4.fragment.settings.protect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ModelListener;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.fragment.settings.PlaceSettingsFragment;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.WherePickerAdapter;

import java.util.UUID;

@ScreenName("Protect/Settings/Where/Select")
public class WhereSelectFragment extends PlaceSettingsFragment
        implements ProductListener, ModelListener, SettingsButtonListener {

    @Override
    public CharSequence getHeaderText() {
        return buildHeaderText();
    }

    public WhereSelectFragment() {
        // An empty Bundle is set at construction so the builder can put arguments right away and
        // getArguments is never null here.
        setArguments(new Bundle());
    }

    public static Fragment create(String protectKey) {
        return new WhereSelectBuilder(protectKey).build();
    }

    public Spannable buildHeaderText() {
        // A missing header_text yields null, which TextUtils.isEmpty treats like an empty string,
        // so the default template is used with the product-name resource filled in.
        String text = getArguments().getString("header_text");

        if (TextUtils.isEmpty(text)) {
            text = TemplateFormatter.fromResource(getResources(), R.string.setting_where_description)
                    .withResourceValue(R.string.p_setting_where_description_product_name,
                            R.string.magma_product_name_protect)
                    .toString();
        }

        return new SpannableString(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners stay registered until onStop, or until a where is chosen in
        // onListItemClick.
        DataCache.addTopazListener((ProductListener) this);
        DataCache.addWhereListener((ModelListener) this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazListener((ProductListener) this);
        DataCache.removeWhereListener((ModelListener) this);
    }

    @Override
    public boolean skipsExitConfirm() {
        // Returns true unless back_button_disabled was set to true; an absent key reads as false,
        // so exit confirmation is skipped by default.
        return !getArguments().getBoolean("back_button_disabled");
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        WherePickerAdapter adapter = new WherePickerAdapter(context, getWhereKey(), true);
        adapter.setSortSelectedFirst(true);
        adapter.setShowCustomOption(true);
        // Remove buttons default to shown when the builder never set allow_where_deletion.
        adapter.setShowRemoveButtons(getArguments().getBoolean("allow_where_deletion", true));
        return adapter;
    }

    @Override
    protected void refreshSelection() {
        super.refreshSelection();

        TopazContent topazContent;

        // The settings key serves as the device serial; both the DeviceInfo and its product info
        // are needed below.
        DeviceInfo dto = DeviceInfo.forSerial(getSettingsKey());

        if (dto == null) {
            topazContent = null;
        } else {
            topazContent = dto.findProductInfo();
        }

        // When either lookup fails, the selection is left as super.refreshSelection set it.
        if (dto == null || topazContent == null) {
            new StringBuilder("No DelayedTopaz bucket found for this Example Alarm: ").append(getSettingsKey());
            return;
        }

        UUID whereId = dto.getWhereId();
        UUID activeWhereId = topazContent.getSourceUuid();

        // On a mismatch the whole list is scanned, because the entry matching the topaz source
        // UUID is marked selected and the entry matching the device's where id is marked delayed.
        if (dto.hasUuidMismatch()) {
            WherePickerAdapter adapter = (WherePickerAdapter) getListAdapter();
            int size = adapter.getCount();
            for (int i = 0; i < size; ++i) {
                UUID uuid = (UUID) adapter.getItem(i);
                if (activeWhereId.equals(uuid)) {
                    adapter.setSelectedIndex(i);
                } else if (whereId.equals(uuid)) {
                    adapter.setDelayedIndex(i);
                }
            }
        } else {
            // Without a mismatch only the device's where id is marked, and the scan stops at the
            // first match.
            WherePickerAdapter adapter = (WherePickerAdapter) getListAdapter();
            int size = adapter.getCount();
            for (int i = 0; i < size; ++i) {
                UUID uuid = (UUID) adapter.getItem(i);
                if (whereId.equals(uuid)) {
                    adapter.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        DataCache.getWhere(getWhereKey());

        // The last row is the add option: with 5 items, position 4 requests a new where and
        // positions 0 to 3 select one.
        if (position == getItemCount() - 1) {
            // add where
            requestAddWhere();
        } else {
            UUID uuid = (UUID) l.getAdapter().getItem(position);
            // Listeners are dropped before notifying, so no further cache events refresh this list
            // once a where is chosen.
            DataCache.removeWhereListener((ModelListener) this);
            DataCache.removeTopazListener((ProductListener) this);
            notifyWhereSelected(uuid);
        }
    }

    @Override
    protected UUID getSelectedWhereId() {
        // When no topaz is cached this falls back to a constant UUID, so the result is never null.
        TopazContent topaz = DataCache.getTopaz(getSettingsKey());
        return topaz == null
                ? UUID.fromString("00000000-0000-0000-0000-000000000000")
                : topaz.getSourceUuid();
    }

    @Override
    protected String getWhereKey() {
        // WhereSelectBuilder stores its constructor key under structure_id.
        return getArguments().getString("structure_id");
    }

    @Override
    public void onDeviceUpdated(TopazContent content) {
        // Updates for other devices are ignored.
        if (content.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    @Override
    public void onWhereChanged(WhereList content) {
        // Only adapter data is refreshed here; the selection is recomputed by refreshSelection,
        // not by this method.
        if (content.getKey().equals(DataCache.getStructureIdForKey(getSettingsKey()))) {
            WherePickerAdapter adapter = (WherePickerAdapter) getListAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    private void requestAddWhere() {
        ProtectSettingsListener settingsListener = getSettingsListener();
        if (settingsListener != null) {
            settingsListener.onAddWhereRequested();
        }
    }

    private void notifyWhereSelected(UUID whereId) {
        ProtectSettingsListener settingsListener = getSettingsListener();
        if (settingsListener != null) {
            settingsListener.onWhereSelected(whereId);
        }
    }

    private ProtectSettingsListener getSettingsListener() {
        // If the host activity does not implement the interface, this returns null and the add and
        // select requests are dropped.
        Activity activity = getActivity();
        if (activity instanceof ProtectSettingsListener) {
            return (ProtectSettingsListener) activity;
        } else {
            return null;
        }
    }
}
