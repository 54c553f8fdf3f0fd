/*
 * Settings screen for a structure whose utility is paired. It fills an info table with the
 * utility's name, description and expiration, shows the provider, and shows the demand-response
 * and auto-tune panels only for programs present in the utility's flags. Views are looked up in
 * onViewCreated and filled in onSettingsVisible, which runs again when the cache reports a change
 * to this structure or its utility while the fragment is resumed. The demand-response switch
 * mirrors the structure's locked state, and its toggles go to DemandResponseCallback.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.WhereListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UtilityItem;
import com.privovio.v4.data.cloud.state.EnergySavingProgram;
import com.privovio.v4.data.cloud.state.PairingState;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.settingspanel.controls.TableView;

import java.util.EnumSet;

@ScreenName(value = "Home/Utility/Paired")
public class UtilityPairedFragment extends BaseSettingsFragment implements AccountListener, WhereListener {
    private static final String TAG = UtilityPairedFragment.class.getName();

    /**
     * These panels, like the table, switch and links below, are assigned in onViewCreated, and
     * onSettingsVisible assumes they are set.
     */
    private SettingsPanel autoTunePanel;
    private SettingsPanel demandResponsePanel;
    private SettingsPanel infoPanel;

    private TableView infoTable;

    private NestSwitch demandResponseSwitch;
    private LinkTextView challengeLink;
    private LinkTextView demandResponseLink;

    private OnNestSwitchToggleListener switchListener = new DemandResponseSwitchListener(this);

    @Override
    protected void onSettingsVisible() {
        final UtilityItem utility = DataCache.getUtility(getSettingsKey());
        final Structure structure = DataCache.getStructure(getSettingsKey());

        // Any pairing state other than PAIRED asks the fragment change listener to end this
        // screen.
        if (utility.getStatus() != PairingState.PAIRED) {
            getFragmentChangeListener().onDone();
        }

        EnumSet<EnergySavingProgram> programs = utility.getFlags();

        // Table rows are addressed by position (0 name, 1 description, 2 expiration), so they must
        // match the row order in the layout.
        infoTable.setRightText(0, utility.getName());
        infoTable.setRightText(1, utility.getDescription());
        infoTable.setRightText(2, utility.getExpiration());

        infoPanel.setSecondaryText(utility.getProvider());

        // The flags are checked independently, so both, one or neither panel can show; each branch
        // sets visibility both ways so a refresh hides panels that no longer apply.
        if (programs.contains(EnergySavingProgram.DEMAND_RESPONSE)) {
            demandResponsePanel.setVisibility(View.VISIBLE);
            demandResponsePanel.setDescriptionText(demandResponseDescription(utility.getName()));
            // The switch state comes from the structure's locked flag, not from a stored reminder
            // setting.
            demandResponseSwitch.setChecked(structure.isLocked());

        } else {
            demandResponsePanel.setVisibility(View.GONE);
        }

        if (programs.contains(EnergySavingProgram.AUTO_TUNE)) {
            autoTunePanel.setVisibility(View.VISIBLE);
        } else {
            autoTunePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the utility name into the description template under the named placeholder resource
     * key.
     */
    private String demandResponseDescription(String name) {
        TemplateFormatter formatter = TemplateFormatter.fromResource(
                getResources(), R.string.setting_utility_demand_response_description);
        return formatter.withResourceKey(R.string.p_setting_utility_demand_response_description_utility_long_name, name)
                .toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_utility_paired, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoPanel = (SettingsPanel) view.findViewById(R.id.setting_utility_info);
        infoTable = (TableView) infoPanel.findViewById(R.id.setting_utility_info_table);

        autoTunePanel = (SettingsPanel) view.findViewById(R.id.setting_utility_challenge);
        demandResponsePanel = (SettingsPanel) view.findViewById(R.id.setting_utility_demand_response);
        // The switch is looked up inside the demand-response panel rather than in the whole view.
        demandResponseSwitch = (NestSwitch) demandResponsePanel.findViewById(R.id.setting_utility_demand_response_switch);

        // changeId is the fixed string and settingKey is this structure's key, which
        // DemandResponseCallback passes to setDrReminderEnabled.
        demandResponseSwitch.setToggleListener(
                new DemandResponseCallback(
                        this,
                        "setting_utility_demand_response",
                        getSettingsKey()
                )
        );

        // The structure is read once here and used to localize both info links.
        final Structure structure = DataCache.getStructure(getSettingsKey());

        challengeLink = (LinkTextView) view.findViewById(R.id.setting_utility_challenge_link);
        challengeLink.setLinkTextRes(R.string.magma_more_info_link, ViewUtils.getLocalizedUri(
                "https://vendor.example/-apps/seasonal-savings/", structure).toString());

        demandResponseLink = (LinkTextView) view.findViewById(R.id.setting_utility_demand_response_link);
        demandResponseLink.setLinkTextRes(R.string.magma_more_info_link, ViewUtils.getLocalizedUri(
                "https://vendor.example/-apps/rush-hour-rewards/", structure).toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        new StringBuilder().append(TAG).append(" now listening for Utility and Structure updates.");
        // The utility and structure listeners are added here and removed in onPause, so refreshes
        // reach only a resumed fragment.
        DataCache.addUtilityListener(this);
        DataCache.addStructureListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        new StringBuilder().append(TAG).append(" no longer listening for Utility and Structure updates.");
        DataCache.removeUtilityListener(this);
        DataCache.removeStructureListener(this);
    }

    @Override
    public String getTitle() {
        return this.getString(R.string.setting_utility_title);
    }

    @Override
    public void onUtilityChanged(UtilityItem item) {
        // Both callbacks compare the item's key with the settings key, so updates for other
        // structures are ignored.
        if (item.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onStructureChanged(Structure structure) {
        if (structure.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }
}
