/*
 * Settings screen for a structure whose utility pairing is pending. It shows a description naming
 * the utility, a two-row table with the utility's name and description, and a localized more-info
 * link. Views are looked up in onViewCreated, filled by onSettingsVisible, and filled again when
 * the cache reports a change to this structure's utility while the fragment is resumed.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.WhereListener;
import com.privovio.v4.data.automation.UtilityItem;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.settingspanel.controls.TableView;

@ScreenName(value = "Home/Utility/Pending")
public class UtilityPendingFragment extends BaseSettingsFragment implements WhereListener {
    private static final String TAG = UtilityPendingFragment.class.getName();

    /**
     * This field, like the table and link below, is assigned in onViewCreated, and
     * onSettingsVisible assumes it is set.
     */
    private SettingsPanel infoPanel;

    private TableView infoTable;
    private LinkTextView linkView;

    @Override
    protected void onSettingsVisible() {
        final UtilityItem utility = DataCache.getUtility(getSettingsKey());

        // The description and the table come from the same cached utility item, so a refresh
        // updates them together.
        infoPanel.setDescriptionText(pendingDescription(utility.getName()));

        // Rows are addressed by position, 0 name and 1 description; unlike the paired screen,
        // there is no expiration row.
        infoTable.setRightText(0, utility.getName());
        infoTable.setRightText(1, utility.getDescription());
    }

    /**
     * Substitutes the utility name into the pending description template at the named placeholder
     * key.
     */
    private String pendingDescription(String name) {
        TemplateFormatter formatter = TemplateFormatter.fromResource(
                getResources(), R.string.setting_utility_pending_description);
        return formatter.withResourceKey(R.string.p_setting_utility_pending_description_utility_long_name, name)
                .toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_utility_pending, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoPanel = (SettingsPanel) view.findViewById(R.id.setting_utility_pending);

        // The table is looked up inside the info panel rather than in the whole view.
        infoTable = (TableView) infoPanel.findViewById(R.id.setting_utility_pending_table);

        linkView = (LinkTextView) view.findViewById(R.id.setting_utility_pending_link);
        // The link is built once from the cached structure for this key and is not rebuilt on
        // utility updates.
        linkView.setLinkTextRes(R.string.magma_more_info_link, ViewUtils.getLocalizedUri(
                "https://vendor.example/-apps/utility-pending/", DataCache.getStructure(getSettingsKey())).toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        new StringBuilder().append(TAG).append(" now listening for Utility updates.");
        // Only a utility listener is added, so structure changes do not refresh this screen;
        // onPause removes it again.
        DataCache.addUtilityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        new StringBuilder().append(TAG).append(" no longer listening for Utility updates.");
        DataCache.removeUtilityListener(this);
    }

    @Override
    public String getTitle() {
        return this.getString(R.string.setting_utility_title);
    }

    @Override
    public void onUtilityChanged(UtilityItem item) {
        // Updates for utilities of other structures are ignored.
        if (item.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }
}
